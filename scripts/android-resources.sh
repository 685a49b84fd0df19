#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml): explodes the AARs that copy-dependencies put in $1,
# unpacks their classes into the class folder $2, and has Debian's aapt make R.java for the app and
# every library package, with the resources apk that Robolectric reads, under the build folder $3.
set -euo pipefail
aars=$1 classes=$2 target=$3
base=$(cd "$(dirname "$0")/.." && pwd)
exploded=$target/aar-exploded
rm -rf "$exploded" "$target/generated-sources/r"
mkdir -p "$exploded" "$classes" "$target/generated-sources/r"
res=() packages=()
for aar in "$aars"/*.aar; do
  dir=$exploded/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$classes"
  done
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  if [ -d "$dir/res" ]; then
    # aapt 1 knows neither <id name=...> nor a format on an android: attribute.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    res+=(-S "$dir/res")
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" \
  -J "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
