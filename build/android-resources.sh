#!/bin/sh
# Unpacks the support library AARs onto the class path and runs aapt over res/ and theirs.
# Run by Maven in generate-sources; the AARs were copied to target/aars by the initialize phase.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-aar-classes $T/generated-sources/r
res=""
packages=""
for aar in $T/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    out=$T/classes
    [ -f "$T/aars/main/$name.aar" ] || out=$T/test-aar-classes
    dir=$T/aar/$name
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ "$out" = "$T/classes" ] && [ -s "$dir/R.txt" ]; then
        [ -d "$dir/res" ] && res="$res -S $dir/res"
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="${packages:+$packages:}$package"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res $res --extra-packages "$packages" \
    -J $T/generated-sources/r -F $T/resources.ap_
