// Stand-in for LoopView's OnItemSelectedListener (com.weigan.loopview).
package com.weigan.loopview;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
