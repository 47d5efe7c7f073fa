#!/usr/bin/env bash
# Takes each AAR apart (its classes go to target/classes, where both compilers and the tests
# find them), then makes R for every R package the code imports (one res/ for all) and the resources apk
# that Robolectric reads, with Debian's aapt; run by the build (pom.xml, generate-sources).
# usage: android-res.sh <target dir> <generated source dir>
set -euo pipefail
target=$1 src=$2
framework=/usr/share/android-framework-res/framework-res.apk
res=(-S src/main/res)
pkgs=()
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}
  if [ ! -d "$aar" ]; then
    mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
      [ -f "$jar" ] && (mkdir -p "$target/classes" && cd "$target/classes" && jar xf "$jar" && rm -rf META-INF)
    done
  fi
done
for aar in "$target"/aars/*/; do
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  [ -f "$aar/AndroidManifest.xml" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
# R packages the code names, less those that carry their own R.java
for p in $(grep -rhoE '(import )?\b[a-z][a-z0-9_]*(\.[a-z][a-z0-9_]*)+\.R\b' --include=*.java --include=*.kt src/main/java $(ls -d stubs 2>/dev/null) \
           | sed -E 's/^import //; s/\.R$//' | sort -u); do
  [ -f "src/main/java/${p//.//}/R.java" ] || pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^com.pingan.smt$' | sort -u | paste -sd:)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p "$target"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$src" -F "$target/resources.ap_" --extra-packages "$extra"
conf="$target/test-classes/com/android/tools"
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.pingan.smt
PROPS
