#!/usr/bin/env bash
# Run by Maven in generate-sources, from the project's folder. Puts the classes of the AARs that
# Maven copied into target/aar (and target/aar-test) on the class paths, and makes the app's R, an R
# for each library package and the resource apk that Robolectric loads, with Debian's aapt.
set -euo pipefail
app=com.zenlavex.mxhdplayer.mp3player
t=$PWD/target
gen=$t/generated-sources/r
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$gen" "$t/tmp"

# unpack DIR CLASSES: each AAR in DIR is unzipped beside itself, and its classes into CLASSES
unpack() {
    local a d j
    for a in "$1"/*.aar; do
        [ -f "$a" ] || continue
        d=${a%.aar}
        rm -rf "$d"
        unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF'
        done
    done
    return 0
}
unpack "$t/aar" "$t/classes"
unpack "$t/aar-test" "$t/test-classes"

res=(-S src/main/res)
for d in "$t"/aar/*/; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -J "$gen" -F "$t/resources.ap_"

# The libraries' classes read their own package's R: each such R extends the app's inner classes,
# where the JVM finds the fields.
r=$gen/${app//.//}/R.java
sed -i 's/public static final class/public static class/' "$r"
kinds=$(sed -n 's/.*public static class \([a-z_]*\) {.*/\1/p' "$r")
for d in "$t"/aar/*/; do
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && [ "$pkg" != "$app" ] || continue
    mkdir -p "$gen/${pkg//.//}"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for k in $kinds; do
            echo "    public static final class $k extends $app.R.$k {}"
        done
        echo "}"
    } > "$gen/${pkg//.//}/R.java"
done

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$app
EOF
