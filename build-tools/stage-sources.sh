#!/usr/bin/env bash
# Links src/main/java into target/staged-src, leaving out the files named in
# build-tools/not-in-build.txt (the files not in the build; see README).
set -euo pipefail
base="$1"; target="$2"
out="$target/staged-src"
rm -rf "$out"; mkdir -p "$out"
list="${3:-$base/build-tools/not-in-build.txt}"
cd "$base/src/main/java"
find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort > "$target/all-sources.txt"
{ grep -v '^\s*#' "$list" || true; } | sed '/^\s*$/d' | sort > "$target/excluded-sources.txt"
comm -23 "$target/all-sources.txt" "$target/excluded-sources.txt" | while read -r f; do
  mkdir -p "$out/$(dirname "$f")"
  ln -s "$base/src/main/java/$f" "$out/$f"
done
