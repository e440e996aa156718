package com.zalrerix.zsj.yxs;

import com.zalrerix.zsj.yxs.rb4.activity.ZdfyActivity;

/**
 * The bundled pages ("title", "url") in the same web page screen as ZdfyActivity, whose binding it takes.
 */
public class WebViewActivity extends ZdfyActivity {
}
