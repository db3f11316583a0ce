#!/usr/bin/env bash
# Takes the AARs apart (their classes onto the class path), then has aapt make R and the resource package
# (the app's and the support libraries' R), and tells Robolectric where that package is.
# Usage: resources.sh <build dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/aar" "$target/classes" "$target/test-libs" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    # test-only AARs (androidx.test) go to the test run's class path (pom: additionalClasspathElements)
    case "$name" in
        androidx.test*) out="$target/test-libs" ;;
        *) out="$target/classes" ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -q -o "$jar" -d "$out"
        fi
    done
done

# the support libraries whose code reads its own R
res=()
packages=()
for lib in support-compat:android.support.compat recyclerview-v7:android.support.v7.recyclerview \
           coordinatorlayout:android.support.coordinatorlayout support-media-compat:android.support.mediacompat; do
    dir=$(ls -d "$target"/aar/com.android.support.${lib%%:*}-* 2>/dev/null | head -1)
    if [ -n "$dir" ] && [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("${lib#*:}")
    fi
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.torvelio.qipeibao
PROPS
