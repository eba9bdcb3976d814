#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AndroidX AARs' classes, links the
# app's resources with theirs using Debian's aapt, and tells Robolectric where the result is.
# Usage: resources.sh <project dir> <build dir>
set -euo pipefail
base=$1 target=$2
aars=$target/aars gen=$target/generated-sources/aapt apk=$target/bobhairstyles.ap_
rm -rf "$gen" "$aars/unpacked"
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res=() packages=()
for scope in main test; do
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  for aar in "$aars/$scope"/*/*.aar; do
    dir=$aars/unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    if [ "$scope" = main ] && [ -d "$dir/res" ]; then
      # aapt v1 knows no short <id name="x"/> of aapt2
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
  done
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$apk"
java "$base/tools/SwapResTypes.java" "$apk" "$gen"
# The given src/main/java/.../R.java is the app's R class.
rm "$gen/norromex/bobhairstyles/R.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=norromex.bobhairstyles
PROPS
