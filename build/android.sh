#!/usr/bin/env bash
# Android build step for Maven: unpacks the AARs that maven-dependency-plugin copied to target/aar
# (classes into target/classes, androidx test AARs into target/test-classes), runs Debian's aapt
# to make R and the resource package, and writes the config Robolectric reads.
set -euo pipefail
base=${1:-$(pwd)}
target=$base/target
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/android"

res_dirs=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar-unpacked/$name
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    case "$name" in
        androidx.*) out=$target/test-classes ;;
        *) out=$target/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
    fi
done

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_dirs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.design:android.support.transition:android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview \
    -J "$target/generated-sources/r" \
    -F "$target/android/resources.ap_"

cp "$base/src/main/AndroidManifest.xml" "$target/android/AndroidManifest.xml"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$target/android/AndroidManifest.xml
android_resource_apk=$target/android/resources.ap_
android_custom_package=com.sl.wallpaper
EOF
