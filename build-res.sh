#!/bin/bash
# Unpacks the AARs and jars that Maven copied to target/aars: their classes go to target/classes,
# and their resources are compiled with the app's by Debian's aapt, which writes the app's R, each
# library's R and the resources apk that Robolectric loads (test_config.properties).
set -e
cd "$(dirname "$0")"
out=target
mkdir -p $out/classes $out/generated-sources/r
res=()
pkgs=()
for f in $out/aars/*; do
    case "$f" in
        *.jar) unzip -qo "$f" -d $out/classes -x 'META-INF/*'; continue;;
    esac
    d=$out/aar/$(basename "$f" .aar)
    rm -rf "$d" && mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out/classes -x 'META-INF/*'
    [ -d "$d/res" ] || continue
    res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # androidx.cardview's R is the app's own src/main/java/androidx/cardview/R.java.
    [ "$p" = androidx.cardview ] || pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r \
    -F $out/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
