#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and makes R with Debian's aapt.
# Called by Maven in generate-sources from the project root with the framework apk and the build
# directory, after copy-dependencies has put the compile AARs in <build>/aars/main and all AARs in
# <build>/aars/all.
set -euo pipefail
framework_res="$1"
target="$2"
work="$target/aar-unpacked"
rm -rf "$work" && mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=()
packages=(com.pridetro.comlibrary)
for aar in "$target"/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$work/$name"
    unzip -q -o "$aar" -d "$dir"
    dest="$target/test-classes"
    [ -f "$target/aars/main/$name.aar" ] && dest="$target/classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
    done
    if [ -f "$target/aars/main/$name.aar" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -I "$framework_res" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.obletia
PROPS
