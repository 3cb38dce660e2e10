#!/usr/bin/env bash
# Builds R and the resource apk with Debian's aapt from the app's and the libraries' resources,
# and tells Robolectric where they are. Run by Maven in generate-sources, from app/.
set -e
libs=../libs/target/aar
mkdir -p target/generated-sources/r target/assets target/test-classes/com/android/tools
res=() pkgs=()
for d in "$libs"/*/; do
  [ -d "$d/assets" ] && cp -r "$d/assets/." target/assets/
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
[ -d src/main/assets ] && cp -r src/main/assets/. target/assets/
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A target/assets -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
here=$(pwd)
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_merged_assets=$here/target/assets
android_resource_apk=$here/target/resources.ap_
PROPS
