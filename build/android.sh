#!/usr/bin/env bash
# The Android step of the Maven build (generate-sources). It unpacks the AARs that Maven resolved,
# puts their classes on the class paths, links the app's and the libraries' resources with Debian's
# aapt2 into R and a resource apk, and writes the config that Robolectric reads.
# Usage: build/android.sh <build directory>
set -euo pipefail
cd "$(dirname "$0")/.."
B=$(realpath -m --relative-to=. "${1:-target}")
T=$B/android
PKG=com.sec.imslogger
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
RDIR=$B/generated-sources/r
mkdir -p "$T/aars" "$T/flat" "$B/classes" "$B/test-classes"

# Debian's aapt2 (2.19) knows no <macro>: substitute @macro/name by its value, drop the definitions.
inline_macros() {
  local res=$1 macros
  macros=$(perl -0ne 'while (m{<macro name="([^"]+)">([^<]*)</macro>}g) { print "$1\t$2\n" }' \
    $(find "$res" -name '*.xml'))
  [ -z "$macros" ] && return 0
  printf '%s\n' "$macros" > "$T/macros.tsv"
  perl -0pi -e '
    BEGIN { local $/ = "\n"; open my $f, "<", "'"$T"'/macros.tsv"; while (<$f>) { chomp; my ($k, $v) = split /\t/, $_, 2; $m{$k} = $v } }
    s{\s*<macro name="[^"]+">[^<]*</macro>}{}g;
    s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge;
  ' $(find "$res" -name '*.xml')
}

# Unpacks and compiles each AAR once, in class-path order (dependents first).
unpack() {
  local list=$1 classes=$2 n=0
  for aar in $(tr ':' ' ' < "$list"); do
    n=$((n + 1))
    local name
    name="$(printf %03d $n)-$(basename "$aar" .aar)"
    local dir="$T/aars/$name"
    echo "$dir"
    [ -f "$dir/.done" ] && continue
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null
    done
    if [ -d "$dir/res" ]; then
      inline_macros "$dir/res"
      aapt2 compile --dir "$dir/res" -o "$T/flat/$name.zip"
    fi
    touch "$dir/.done"
  done
}

MAIN_AARS=$(unpack "$T/aar-main.txt" "$B/classes")
# The AARs that only the tests bring (Robolectric's androidx.test ones) go to the test classes.
comm -13 <(tr ':' '\n' < "$T/aar-main.txt" | sort) <(tr ':' '\n' < "$T/aar-test.txt" | sort) \
  | paste -sd: > "$T/aar-test-only.txt"
for aar in $(tr ':' ' ' < "$T/aar-test-only.txt"); do
  rm -rf "$T/tmp" && unzip -q -o "$aar" classes.jar -d "$T/tmp"
  unzip -q -o "$T/tmp/classes.jar" -d "$B/test-classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null
done

# The framework resources of API 30+ that the libraries name and Debian's API-29 framework lacks.
if [ ! -f "$T/extra.apk" ]; then
  mkdir -p "$T/extra/res/values"
  cp build/framework-extra-public.xml "$T/extra/res/values/public.xml"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' \
    > "$T/extra/AndroidManifest.xml"
  aapt package -f -x -M "$T/extra/AndroidManifest.xml" -S "$T/extra/res" -I "$FRAMEWORK" -F "$T/extra.apk" 2>&1 \
    | grep -v -e 'entry count inconsistent' -e 'is beyond type entryCount' >&2 || true
fi

# Link: library resources as overlays from the deepest dependency up, the app's last (it wins);
# res/values/public.xml keeps the ids that the code was written against.
rm -f "$T/flat/app.zip"
aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
OVERLAYS=()
for dir in $(printf '%s\n' $MAIN_AARS | sort -r); do
  [ -f "$T/flat/$(basename "$dir").zip" ] && OVERLAYS+=(-R "$T/flat/$(basename "$dir").zip")
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf "$RDIR" && mkdir -p "$RDIR"
aapt2 link -o "$T/resources.ap_" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  -I "$T/extra.apk" -I "$FRAMEWORK" --java "$RDIR" "${ASSETS[@]}" "${OVERLAYS[@]}" -R "$T/flat/app.zip" 2>&1 \
  | grep -v "warn: generated id 'android:id/" >&2 || true
APP_R="$RDIR/${PKG//.//}/R.java"
[ -f "$T/resources.ap_" ] && [ -f "$APP_R" ] || { echo "aapt2 link failed" >&2; exit 1; }

# Library R classes: nested classes that extend the app's, so library code finds every id.
sed -i 's/public static final class/public static class/' "$APP_R"
TYPES=$(grep -o 'public static class [a-z_]*' "$APP_R" | awk '{print $4}')
for dir in $MAIN_AARS; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  lib=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -z "$lib" ] || [ "$lib" = "$PKG" ] && continue
  out="$RDIR/${lib//.//}/R.java"
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  { echo "package $lib;"; echo "public final class R {"
    for t in $TYPES; do echo "  public static class $t extends $PKG.R.$t {}"; done
    echo "}"; } > "$out"
done

mkdir -p "$T/test-config/com/android/tools"
cat > "$T/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath "$T/resources.ap_")
android_custom_package=$PKG
EOF
