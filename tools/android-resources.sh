#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): puts the classes of the unpacked AARs into
# target/classes, runs Debian's aapt over src/main/res and every AAR's res/ to write R for the app and
# for each library package, packs target/resources.ap_ and tells Robolectric where it lies.
set -euo pipefail
target=target
aars=$target/aars
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

if [ ! -f "$aars/.unpacked" ]; then
  for aar in "$aars"/*.aar; do
    unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "${aar%.aar}" || true
  done
  for jar in "$aars"/*/classes.jar "$aars"/*/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  # aapt 1 knows API 29's framework only (android:lStar came with API 31), and no <id> tag.
  grep -rl 'android:lStar' "$aars"/*/res 2>/dev/null | xargs -r sed -i '/android:lStar/d'
  grep -rl '<id ' "$aars"/*/res 2>/dev/null | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
  touch "$aars/.unpacked"
fi

res_args=(-S src/main/res)
packages=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] || continue
  res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${res_args[@]}" --extra-packages "$extra" -I "$framework" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.lorletro.talkwise
PROPS
