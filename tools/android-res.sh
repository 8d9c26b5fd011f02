#!/usr/bin/env bash
# Android resource + AAR step of a Gradle-less Maven build. exec-maven-plugin runs it in
# generate-sources; by hand: `mvn initialize && bash tools/android-res.sh . target <android-all.jar>`.
#
#   android-res.sh <basedir> <build-dir> <android-all.jar>
#
# Inputs (written by maven-dependency-plugin:copy-dependencies in `initialize`):
#   <build-dir>/aar-files/*.aar        compile/runtime AARs, transitive
#   <build-dir>/aar-files-test/*.aar   test-only AARs (androidx.test:monitor, ...)
# Outputs:
#   <build-dir>/aars/<g.a-v>/          unpacked AARs, res/ patched for aapt v1
#   <build-dir>/classes/               classes.jar (+ libs/*.jar) of every main AAR
#   <build-dir>/test-classes/          classes.jar of every test-only AAR
#   <build-dir>/android-stub/android-stub.apk
#                                      tiny "android" package: framework resources newer
#                                      than Debian's framework-res.apk (API 29), real ids
#   <build-dir>/generated-sources/aapt/   R.java of the app + of every AAR package
#   <build-dir>/robolectric/resources.ap_ binary resource apk that Robolectric loads
#   <build-dir>/apklib-src/            Java sources of every apklib (pull-to-refresh), compiled with the app
set -euo pipefail
export LC_ALL=C

BASEDIR=${1:?basedir}
OUT=${2:?build dir}
ANDROID_ALL=${3:?android-all jar}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
JAVAP=javap
[ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/javap" ] && JAVAP=$JAVA_HOME/bin/javap

die() { echo "android-res.sh: $*" >&2; exit 1; }
command -v "$AAPT" >/dev/null || die "'$AAPT' not found: apt-get install aapt android-framework-res"
[ -f "$FRAMEWORK_RES" ] || die "$FRAMEWORK_RES missing: apt-get install android-framework-res"
[ -f "$ANDROID_ALL" ] || die "$ANDROID_ALL missing"
command -v unzip >/dev/null || die "unzip not found: apt-get install unzip"

# ------------------------------------------------------------------ 1. AARs
# aapt v1 cannot read some aapt2-era resource syntax; rewrite it in the unpacked copy.
fix_res_for_aapt1() {   # <res dir>
  local res=$1 macros
  # values*/: <id name="x"/> shorthand -> <item type="id" .../>;
  #           framework attrs re-declared with a format (<attr format=".." name="android:x"/>)
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0777 -i -pe '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>}{<attr name="$1"/>}g;
    s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>}{<attr name="$1"/>}g;'
  # layouts etc.: forward references "@id/x" to an id declared further down -> "@+id/x"
  find "$res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r perl -i -pe 's{"\@id/}{"\@+id/}g'
  # <macro name="m">value</macro> (material >= 1.8): inline every @macro/m, drop the macros
  if grep -rqs '<macro ' "$res"/values*/; then
    macros=$(mktemp)
    perl -0777 -ne 'while (/<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/gs) { print "$1\t$2\n" }' \
      "$res"/values*/*.xml > "$macros"
    find "$res" -name '*.xml' -print0 | MACROS=$macros xargs -0 -r perl -0777 -i -pe '
      BEGIN { local $/ = "\n"; open my $f, "<", $ENV{MACROS} or die;
              while (<$f>) { chomp; my ($k, $v) = split /\t/, $_, 2; $m{$k} = $v } }
      for my $i (1..5) { s{\@macro/([\w.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge }
      s{[ \t]*<macro\b[^>]*>.*?</macro>[ \t]*\n?}{}gs;'
    rm -f "$macros"
  fi
}

unpack_aars() {   # <dir of .aar files> <unpack root> <classes dir>
  local src=$1 root=$2 classes=$3 aar name dir jar
  mkdir -p "$root" "$classes"
  [ -d "$src" ] || return 0
  for aar in "$src"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$root/$name
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      if [ -d "$dir/res" ]; then fix_res_for_aapt1 "$dir/res"; fi
      touch "$dir/.unpacked"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
  done
}
unpack_aars "$OUT/aar-files"      "$OUT/aars"      "$OUT/classes"
# apklibs (sources + res): sources go to apklib-src, leaving out what cannot compile on SDK 35
# and that nothing uses (APKLIB_SKIP, a regex on the path inside src/)
APKLIB_SKIP=${APKLIB_SKIP:-'/extras/PullToRefreshWebView2\.java$'}
rm -rf "$OUT/apklib-src"; mkdir -p "$OUT/apklib-src"
for lib in "$OUT"/aar-files/*.apklib; do
  [ -f "$lib" ] || continue
  dir=$OUT/aars/$(basename "$lib" .apklib)
  if [ ! -f "$dir/.unpacked" ] || [ "$lib" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$lib" -d "$dir"
    fix_res_for_aapt1 "$dir/res"
    touch "$dir/.unpacked"
  fi
  (cd "$dir/src" && find . -name '*.java' | grep -vE "$APKLIB_SKIP" | xargs cp --parents -t "$OUT/apklib-src")
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -f "$dir/R.txt" ] || echo "$pkg" > "$dir/R.txt"
done
unpack_aars "$OUT/aar-files-test" "$OUT/aars-test" "$OUT/test-classes"

# ------------------------------------------------------------------ 2. framework stub
# Debian's framework-res.apk is Android 10 (API 29). androidx.core >= 1.7 needs
# android:attr/lStar (API 31), material >= 1.5 @android:color/system_* (API 31), ...
# aapt v1 accepts a second "android" package through another -I, so build a tiny one
# that holds exactly the referenced-but-missing public resources, with their real ids
# read from android.R$<type> in Robolectric's android-all (the SDK the tests run on).
STUB=$OUT/android-stub
rm -rf "$STUB"; mkdir -p "$STUB/res/values"
res_dirs=("$APP_RES")
for d in "$OUT"/aars/*/res; do [ -d "$d" ] && res_dirs+=("$d"); done
{ grep -rhoE --include='*.xml' '@android:[a-z]+/[A-Za-z0-9_.]+|\?android:(attr/)?[A-Za-z0-9_]+|name="android:[A-Za-z0-9_]+"' "${res_dirs[@]}" || true; } |
  sed -E 's#^@android:##; s#^\?android:(attr/)?#attr/#; s#^name="android:([^"]+)"#attr/\1#' | sort -u > "$STUB/referenced.txt"
"$AAPT" dump resources "$FRAMEWORK_RES" 2>/dev/null | grep -oE 'android:[a-z]+/[A-Za-z0-9_.]+' |
  sed 's/^android://' | sort -u > "$STUB/framework.txt"
comm -23 "$STUB/referenced.txt" "$STUB/framework.txt" > "$STUB/missing.txt"
{
  echo '<resources>'
  for type in $(cut -d/ -f1 "$STUB/missing.txt" | sort -u); do
    "$JAVAP" -constants -cp "$ANDROID_ALL" "android.R\$$type" 2>/dev/null |
      sed -n 's/.*public static final int \([A-Za-z0-9_]*\) = \(-\{0,1\}[0-9]*\);.*/\1 \2/p' > "$STUB/R.$type.txt" || true
    grep "^$type/" "$STUB/missing.txt" | cut -d/ -f2 | while read -r name; do
      id=$(awk -v n="$name" '$1 == n { print $2 }' "$STUB/R.$type.txt")
      if [ -z "$id" ]; then echo "android-res.sh: warning: android:$type/$name not in android-all either" >&2; continue; fi
      case $type in
        attr)    fmt="reference|string|integer|boolean|color|float|dimension|fraction"
                 [ "$name" = lStar ] && fmt=float
                 echo "  <attr name=\"$name\" format=\"$fmt\"/>" ;;
        color)   echo "  <color name=\"$name\">#ff000000</color>" ;;
        dimen)   echo "  <dimen name=\"$name\">0dp</dimen>" ;;
        string)  echo "  <string name=\"$name\">$name</string>" ;;
        integer) echo "  <integer name=\"$name\">0</integer>" ;;
        bool)    echo "  <bool name=\"$name\">false</bool>" ;;
        *) echo "android-res.sh: warning: cannot stub android:$type/$name" >&2; continue ;;
      esac
      printf '  <public type="%s" name="%s" id="0x%08x"/>\n' "$type" "$name" "$id"
    done
  done
  echo '</resources>'
} > "$STUB/res/values/public.xml"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$STUB/AndroidManifest.xml"
stubbed=$(grep -c '<public ' "$STUB/res/values/public.xml" || true)
include_args=(-I "$FRAMEWORK_RES")
if [ "$stubbed" -gt 0 ]; then
  "$AAPT" package -f -x -M "$STUB/AndroidManifest.xml" -S "$STUB/res" -F "$STUB/android-stub.apk"
  include_args+=(-I "$STUB/android-stub.apk")
fi
echo "android-res.sh: stubbed $stubbed framework resources newer than framework-res.apk"

# ------------------------------------------------------------------ 3. aapt
GEN=$OUT/generated-sources/aapt
APK_DIR=$OUT/robolectric
rm -rf "$GEN"; mkdir -p "$GEN" "$APK_DIR"

res_args=()
for d in "${res_dirs[@]}"; do res_args+=(-S "$d"); done   # app first: it overrides libraries
# the in-house libraries' own R packages (their code imports com.library.R etc.)
pkgs=(com.library com.melmenix.library seldelix.data2)
for dir in "$OUT"/aars/*/; do
  dir=${dir%/}
  # the library's code uses <its package>.R whenever its R.txt is not empty
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
asset_args=()
[ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS")

echo "android-res.sh: aapt package -M $MANIFEST ${#res_dirs[@]} res dirs, R for: ${extra//:/ }"
# "ResourceType W ... entry index beyond type entryCount" warnings come from the stub: harmless
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${res_args[@]}" "${asset_args[@]}" \
  "${include_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN" \
  -F "$APK_DIR/resources.ap_" \
  2>&1 | { grep -v -e 'ResourceType W' -e 'Package not found for resource #01' || true; }
status=${PIPESTATUS[0]}
[ "$status" = 0 ] || die "aapt failed ($status)"
