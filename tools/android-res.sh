#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by maven-antrun-plugin
# in generate-sources (see pom.xml). Idempotent: safe on a dirty target/.
#
#   android-res.sh BASEDIR TARGET_DIR FRAMEWORK_RES_APK APP_PACKAGE
#
# Input : TARGET/aar-files/main/*.aar  (compile/runtime AARs, copied by maven-dependency-plugin)
#         TARGET/aar-files/test/*.aar  (test-only AARs, e.g. androidx.test:monitor from Robolectric)
# Output: TARGET/aar/<name>/            each main AAR unpacked (TARGET/aar-test/<name>/ for test AARs)
#         TARGET/merged-assets/         assets of all AARs + src/main/assets (packed into the apk)
#         TARGET/classes/               classes.jar + libs/*.jar of every main AAR (javac and surefire see it)
#         TARGET/test-classes/          classes of the test AARs
#         TARGET/resources.ap_          aapt-built resource apk (app res + every AAR's res)
#         TARGET/generated-sources/r/   R.java of the app package and of every library package
#         TARGET/test-classes/com/android/tools/test_config.properties  (Robolectric binary resources)
set -euo pipefail
shopt -s inherit_errexit
basedir=$1 target=$2 framework=$3 app_pkg=$4

command -v aapt  >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }
[ -f "$framework" ] || { echo "missing $framework: apt-get install android-framework-res" >&2; exit 1; }

r_dir=$target/generated-sources/r
assets=$target/merged-assets
rm -rf "$target/aar" "$target/aar-test" "$r_dir" "$assets"
mkdir -p "$r_dir" "$assets" "$target/classes" "$target/test-classes"

unpack() {   # unpack AAR $1 into dir $2/<name>, extract its jars into class dir $3
  local aar=$1 classes=$3 d
  d=$2/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$classes"
  done
  echo "$d"
}

res_args=() pkgs=()
shopt -s nullglob
for aar in "$target"/aar-files/main/*.aar; do
  d=$(unpack "$aar" "$target/aar" "$target/classes")
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$assets/"
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
  # an AAR whose R.txt is empty has no resources and no R references: no R.java needed
  # (old AARs without R.txt get one to be safe)
  if [ -n "$pkg" ] && { [ ! -f "$d/R.txt" ] || [ -s "$d/R.txt" ]; }; then pkgs+=("$pkg"); fi
done
for aar in "$target"/aar-files/test/*.aar; do
  unpack "$aar" "$target/aar-test" "$target/test-classes" >/dev/null
done
# app assets last so they win over library assets of the same name
[ -d "$basedir/src/main/assets" ] && cp -r "$basedir/src/main/assets/." "$assets/"

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
echo "aapt: $(( ${#res_args[@]} / 2 )) library res dirs; extra packages: $extra"

# App res first: with aapt v1 the first -S wins, later ones are overlays
# (--auto-add-overlay lets overlays add new resources, not only override).
aapt package -f -m \
  --auto-add-overlay --no-version-vectors \
  -M "$basedir/src/main/AndroidManifest.xml" \
  -S "$basedir/src/main/res" "${res_args[@]}" \
  -A "$assets" \
  -I "$framework" \
  -J "$r_dir" --extra-packages "$extra" \
  --output-text-symbols "$target" \
  -F "$target/resources.ap_"

# $r_dir now holds R.java for the app package (its fixed ids pinned by res/values/public.xml)
# and for every library package; build-helper adds the folder as a source root.
# The app's R moves to app/R.java: pom.xml excludes com/zalrovik/aboutnumber/R.java, the recovered copy
# of that class in src/main/java, and the exclusion holds in every source root.
app_r=$r_dir/${app_pkg//.//}/R.java
mkdir -p "$r_dir/app" && mv "$app_r" "$r_dir/app/R.java"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$basedir/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app_pkg
PROPS
