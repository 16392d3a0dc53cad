#!/usr/bin/env bash
# Joins the AARs into the build: unpacks each one, makes R.java for the app and every library
# package with Debian's aapt, puts the AARs' classes on the class paths, and writes Robolectric's
# test_config.properties. Run by Maven in generate-sources from the project root.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools" "$T/assets"

res_args=() packages=()
unpack() { # $1 = folder of AARs, $2 = classes folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$T/aar-x/$(basename "$aar" .aar)"
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -d "$2"; done
    [ "$1" = "$T/aar" ] || continue
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  done
}
unpack "$T/aar" "$T/classes"
unpack "$T/aar-test" "$T/test-classes"
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A "$T/assets" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/app.ap_" --extra-packages "$extra"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_merged_assets=$PWD/$T/assets
android_custom_package=com.mibetec.hptcp.hptcpmobileapp
PROPS
