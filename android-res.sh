#!/usr/bin/env bash
# Prepares the Android side of the Maven build: the AARs' classes and resources, R from Debian's aapt,
# Robolectric's test_config.properties and the native engine stand-in.
# Usage: android-res.sh <basedir> <build dir>
set -euo pipefail
base=$1; out=$2
pkg=com.mibelor.vphone.main
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }

# 1. AARs: unzip once, classes into the output folders
unpack() { # <aar dir> <unzip root> <classes dir>
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$2/$name"
    [ -d "$dir" ] && continue
    mkdir -p "$dir" "$3"; (cd "$dir" && jar xf "$aar")
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do [ -f "$j" ] && (cd "$3" && jar xf "$j"); done
    rm -rf "$3/META-INF"
  done
}
unpack "$out/aar-files/main" "$out/aars" "$out/classes"
mkdir -p "$out/aar-files/test-only"
for aar in "$out/aar-files/test"/*.aar; do
  [ -e "$out/aar-files/main/$(basename "$aar")" ] || cp "$aar" "$out/aar-files/test-only/"
done
unpack "$out/aar-files/test-only" "$out/test-aars" "$out/test-classes"

# 2. R and resources.ap_
res=(-S "$base/src/main/res"); pkgs=(); assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
for dir in "$out"/aars/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$pkg" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" -I "$fw" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"

# 3. Robolectric's view of the app
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
PROPS

# 4. the native engine stand-in (stubs/native/vmdroid.c) as libvmdroid.so, on surefire's java.library.path
jhome=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out/native"
if [ ! -f "$out/native/libvmdroid.so" ] || [ "$base/stubs/native/vmdroid.c" -nt "$out/native/libvmdroid.so" ]; then
  gcc -shared -fPIC -O1 -I"$jhome/include" -I"$jhome/include/linux" \
    -o "$out/native/libvmdroid.so" "$base/stubs/native/vmdroid.c" -lpthread
fi
