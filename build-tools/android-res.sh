#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt (1) and writes the R classes.
# args: <basedir> <build dir> <app package>
set -euo pipefail
base="$1"; target="$2"; pkg="$3"
here="$base/build-tools"
fw=/usr/share/android-framework-res/framework-res.apk
stamp="$target/aapt/.inputs"
mkdir -p "$target/aapt" "$target/classes" "$target/test-classes"

inputs=$( (ls -l "$target"/aar-files/main "$target"/aar-files/test; find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$here" -type f -printf '%p %T@\n') | md5sum)
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$inputs" ] && [ -f "$target/resources.ap_" ]; then exit 0; fi

for scope in main test; do
  rm -rf "$target/aars/$scope"; mkdir -p "$target/aars/$scope"
  for aar in "$target"/aar-files/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    if [ $scope = test ] && [ -e "$target/aar-files/main/$name.aar" ]; then continue; fi
    unzip -q -o "$aar" -d "$target/aars/$scope/$name"
  done
done

python3 "$here/normres.py" "$target/aars/main" "$target/aar-res"

args=()
for d in "$target"/aar-res/*/res; do args+=(-S "$d"); done
rm -f "$target/resources.ap_"; mkdir -p "$target/aapt/java"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -I "$fw" -J "$target/aapt/java" --output-text-symbols "$target/aapt" -F "$target/resources.ap_"
rm -rf "$target/aapt/java"

python3 "$here/genr.py" "$target/aapt/R.txt" "$pkg" "$target/aars/main" "$target/generated-sources/r"

# library classes onto the class path
for dir in "$target"/aars/main/*/; do
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  done
done
for dir in "$target"/aars/test/*/; do
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/test-classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  done
done
echo "$inputs" > "$stamp"
