#!/usr/bin/env bash
# Called by Maven (maven-antrun-plugin <exec>, phase generate-sources) after maven-dependency-plugin copied
# the resolved AARs to target/aar-files/{main,test}/ (repository layout).
#   1. unpack every AAR to target/aars/{main,test}/<g>/<a>/<v>/
#   2. extract classes.jar + libs/*.jar of main AARs into target/classes, of test AARs into
#      target/test-classes (both are always on Maven's compile/test class paths)
#   3. aapt (v1, Debian) : src/main/res + every main AAR's res -> R.java for the app package and
#      every library package, plus target/aapt/resources.ap_ for Robolectric
# Usage: android-prepare.sh <project.basedir> <project.build.directory>
# Needs: apt-get install -y aapt android-framework-res
set -euo pipefail
BASEDIR=$(cd "${1:?basedir}" && pwd)
BUILD=${2:?build dir}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAR=${JAVA_HOME:+$JAVA_HOME/bin/}jar
command -v "$JAR" >/dev/null 2>&1 || JAR=jar

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-prepare.sh: need '$AAPT' and $FRAMEWORK_RES: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

CLASSES="$BUILD/classes"
TEST_CLASSES="$BUILD/test-classes"
GEN="$BUILD/generated-sources/r"
OUT="$BUILD/aapt"

# unpack_aars <dir with .aar files> <unpack root> <class output dir>
unpack_aars() {
  local src=$1 dst=$2 classes=$3 aar rel dir j
  rm -rf "$dst"; mkdir -p "$dst" "$classes"
  [ -d "$src" ] || return 0
  while IFS= read -r aar; do
    rel=${aar#"$src"/}
    dir="$dst/$(dirname "$rel")"
    mkdir -p "$dir"
    (cd "$dir" && "$JAR" xf "$aar")
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] || continue
      (cd "$classes" && "$JAR" xf "$j")
    done
  done < <(find "$src" -name '*.aar' | LC_ALL=C sort)
  rm -rf "$classes/META-INF/MANIFEST.MF"
}

unpack_aars "$BUILD/aar-files/main" "$BUILD/aars/main" "$CLASSES"
unpack_aars "$BUILD/aar-files/test" "$BUILD/aars/test" "$TEST_CLASSES"

rm -rf "$GEN" "$OUT"
mkdir -p "$GEN" "$OUT"

# App resources first: with aapt v1 the first -S wins, the others are overlays (--auto-add-overlay).
RES_ARGS=(-S "$BASEDIR/src/main/res")
PKGS=()
while IFS= read -r manifest; do
  dir=$(dirname "$manifest")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  # every library with resource symbols gets its own R class (its classes.jar refers to it)
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done < <(find "$BUILD/aars/main" -name AndroidManifest.xml | LC_ALL=C sort)

# the project's own other R packages share the app's resource table
PKGS+=(com.leaf.mxlocpicker com.leaf.imagemview com.daimajia.slider.thirdUI)

ASSET_ARGS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSET_ARGS=(-A "$BASEDIR/src/main/assets")
EXTRA=$(printf "%s\n" "${PKGS[@]}" | LC_ALL=C sort -u | paste -sd: -)

set -x
"$AAPT" package -f -m \
  --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"
