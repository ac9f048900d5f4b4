#!/usr/bin/env bash
# Compiles src/main/res with the res/ of each library AAR on the class path, using Debian's aapt:
# writes R for th.tortanix.beechat and for each library package, the compiled resources, and the
# test_config.properties through which Robolectric reads them.
#   $1 the class path file (dependency:build-classpath)   $2 the framework jar for aapt's -I
#   $3 where R goes
set -euo pipefail
cd "$(dirname "$0")/.."
cp_file=$1 framework=$2
out=target/aar-res
rm -rf "$out"; mkdir -p "$out"
args=() packages=()
for jar in $(tr ':' '\n' < "$cp_file"); do
  aar="${jar%.jar}.aar"
  [ -f "$aar" ] || continue
  name=$(basename "${jar%.jar}")
  unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d "$out/$name" 2>/dev/null || true
  [ -n "$(ls -A "$out/$name/res" 2>/dev/null)" ] || continue
  packages+=("$(grep -oE 'package="[^"]+"' "$out/$name/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  args+=(-S "$out/$name/res")
done
# The old aapt can't read some forms that current library resources use: rewrite the copies.
python3 tools/fix-library-res.py "$out"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" -I "$framework" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$3" -F target/resources.apk
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=th.tortanix.beechat
PROPS
