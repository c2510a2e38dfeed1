#!/bin/bash
# Unpacks each AAR in $1/aar to $1/aars/<artifactId>/ and its classes (classes.jar, libs/*.jar)
# into $1/classes; fixes the two library resource quirks that Debian's aapt rejects.
set -e
target=$1
mkdir -p "$target/aars" "$target/classes"
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  out="$target/aars/$name"
  [ "$out/.done" -nt "$aar" ] && continue
  rm -rf "$out"; mkdir -p "$out"
  unzip -q -o "$aar" -d "$out"
  for jar in "$out"/classes.jar "$out"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    # Kotlin finds a library's top-level functions (core-ktx's bundleOf) through its .kotlin_module
    [ -f "$jar" ] && { unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true; }
  done
  if [ -d "$out/res" ]; then
    # android: attributes declared with a format inside declare-styleable clash with the framework's
    find "$out/res" -name '*.xml' -path '*values*' -exec sed -i -E 's/<attr format="[^"]*" name="(android:[A-Za-z]+)"/<attr name="\1"/g; s/(<attr name="android:[A-Za-z]+") format="[^"]*"/\1/g' {} +
    find "$out/res" -name '*.xml' -exec sed -i -E 's/"@id\//"@+id\//g' {} +
    # aapt v1 knows ids in values only as <item type="id">
    find "$out/res" -name '*.xml' -path '*values*' -exec sed -i -E 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
  fi
  touch "$out/.done"
done
