#!/usr/bin/env bash
# The build's Android step (Maven runs it in generate-sources, with the target folder as $1):
# unpacks the AARs that maven-dependency-plugin copied, puts their classes beside the app's own
# (main AARs) or the tests' (test AARs), compiles the app's resources with the AARs' in Debian's
# aapt into one resource file, writes the libraries' R classes, and tells Robolectric where the
# resource file and the manifest are.
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
res=()
packages=()
for scope in main test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$target/aar/$scope"/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "$dir/classes.jar")
        if [ "$scope" = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            res+=(-S "$dir/res")
            packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done
done
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"

# The app's R stays src/main/java/com/melrovex/dnsifz/R.java (res/values/public.xml pins its ids),
# so aapt writes only the libraries' R classes.
gen=$target/generated-sources/r
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" --custom-package androidx.preference \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$gen" -F "$target/resources.ap_"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.melrovex.dnsifz\n' \
    "$target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$config/test_config.properties"
