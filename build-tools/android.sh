#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AAR dependencies that maven-dependency-plugin copied,
# puts their classes on the class path, and links the app's and the libraries' resources with Debian's aapt
# into R.java files and a resource package that Robolectric reads through test_config.properties.
set -euo pipefail
out=$1
cd "$(dirname "$0")/.."
work=$out/aar gen=$out/generated-sources/r
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$out/classes" "$out/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=()
for f in "$out"/aars/*.aar; do
    d=$work/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] || continue
        # Libraries still built on the old support library are turned to AndroidX, as Gradle's jetifier does.
        if [ "$(unzip -p "$j" | grep -ac android/support/)" != 0 ] && [ "$(unzip -l "$j" | grep -c ' android/support/')" = 0 ]; then
            java -cp "$out/jetify/*" build-tools/Jetify.java "$j" "$out/classes"
        else
            unzip -qo "$j" -d "$out/classes"
        fi
    done
    if [ -d "$d/res" ]; then
        # Android 10's aapt reads neither <id name=".."/> nor the attribute android:lStar.
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/<attr name="android:lStar"\/>/d' {} +
        res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx com.zalrerix.zsj.yxs | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
    -J "$gen" -F "$out/resources.ap_" --extra-packages "$extra"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zalrerix.zsj.yxs
PROPS
