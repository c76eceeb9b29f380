#!/usr/bin/env bash
# Android resources and AAR classes for the Maven build (run by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin's copy-dependencies has copied the AARs
# into TARGET/aar/main (scopes compile + runtime) and TARGET/aar/test (test-only AARs,
# e.g. androidx.test:monitor, which Robolectric needs)).
#
#  1. unzips each AAR (X.aar -> X/) and its classes.jar (+ libs/*.jar) into
#     TARGET/classes (main AARs: on the compile and the test class path) or
#     TARGET/test-classes (test-only AARs);
#  2. compiles src/main/res together with every AAR's res/ with Debian's aapt (aapt 1),
#     linked against Debian's API 29 framework-res.apk, into TARGET/resources.ap_;
#  3. deletes the R.java aapt wrote for the app's own package: the app keeps its
#     hand-written R.java, whose ids res/values/public.xml pins;
#  4. writes an R.java for every library package into TARGET/generated-sources/aapt.
#
# usage: android-resources.sh BASEDIR TARGETDIR FRAMEWORK_RES_APK APP_PACKAGE [AAPT]
set -euo pipefail

base=$1
target=$2
framework=$3
app_package=$4
aapt=${5:-aapt}

gen=$target/generated-sources/aapt
ap=$target/resources.ap_

for tool in "$aapt" unzip sed find; do
  command -v "$tool" >/dev/null || { echo "android-resources: '$tool' not found (apt-get install aapt unzip)" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "android-resources: $framework missing (apt-get install android-framework-res)" >&2; exit 1; }

# aapt 1 cannot read three things that AARs built for aapt2 contain; rewrite them:
#  - values: <id name="x"/>  ->  <item type="id" name="x"/>
#    (else "Found tag id where item is expected")
#  - values: <attr format="..." name="android:x"/>  ->  <attr name="android:x"/>
#    (a format on a framework attr reads to aapt 1 as a second definition:
#    'Attribute "android:alpha" has already been defined')
#  - other XML (layouts, ...): "@id/x"  ->  "@+id/x"
#    (aapt 1 rejects a reference to an id that only a later @+id defines:
#    "No resource found that matches the given name")
fix_res() { # $1 = unpacked AAR folder
  local f
  [ -d "$1/res" ] || return 0
  for f in "$1"/res/values*/*.xml; do
    [ -f "$f" ] || continue
    sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      "$f"
  done
  find "$1/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
}

# 1. (unzip rather than `jar xf`: the same result, ~10 s faster for ~50 AARs)
unpack() { # $1 = folder of .aar files, $2 = where their classes go
  local dir=$1 dest=$2 aar d jar
  [ -d "$dir" ] || return 0
  mkdir -p "$dest"
  for aar in "$dir"/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d" && mkdir -p "$d"
      unzip -qo "$aar" -d "$d"
      fix_res "$d"
    fi
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
  done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

# 2. The app's res first, then each AAR's res: aapt 1 makes the 2nd and later -S folders
#    overlays (--auto-add-overlay lets them add resources); on a clash the app's value wins.
args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$base/src/main/AndroidManifest.xml"
      -I "$framework"
      -S "$base/src/main/res")
lib_dirs=()
lib_packages=()
for d in "$target"/aar/main/*/; do
  d=${d%/}
  if [ -d "$d/res" ]; then args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
    if [ -n "$pkg" ] && [ "$pkg" != "$app_package" ]; then
      lib_dirs+=("$d")
      lib_packages+=("$pkg")
    fi
  fi
done
if [ -d "$base/src/main/assets" ]; then args+=(-A "$base/src/main/assets"); fi

# Skip aapt when nothing it reads changed since the last .ap_: the R.java files keep their
# dates and the compiler does not recompile the library R classes on every build.
inputs=("$base/src/main/AndroidManifest.xml" "$base/src/main/res" "$target/aar/main" "$0")
if [ -d "$base/src/main/assets" ]; then inputs+=("$base/src/main/assets"); fi
if [ -f "$ap" ] && [ -d "$gen" ] && [ -z "$(find "${inputs[@]}" -newer "$ap" -print -quit)" ]; then
  echo "android-resources: $ap is up to date"
  exit 0
fi

rm -rf "$gen" "$ap" "$target/aapt-symbols"
mkdir -p "$gen" "$target/aapt-symbols"
"$aapt" "${args[@]}" -J "$gen" -F "$ap" --output-text-symbols "$target/aapt-symbols"
symbols=$target/aapt-symbols/R.txt

# 3. aapt wrote R.java for the app's package only: drop it (the app keeps its own).
rm -f "$gen/${app_package//.//}/R.java"

# 4. One R class per library package, as the Android Gradle plugin makes them: the symbols
#    that the library's own R.txt lists, with the ids aapt gave them (from aapt's R.txt).
#    (aapt's --extra-packages would write every symbol into every package's R: ~50 R
#    classes of ~5000 fields, ~35 s more of aapt and javac.)
write_r() { # $1 = package, then the R.txt files of the AARs with that package
  local pkg=$1
  shift
  local out="$gen/${pkg//.//}/R.java"
  mkdir -p "${out%/*}"
  awk -v pkg="$pkg" -v symbols="$symbols" '
    FILENAME != symbols { if (NF >= 3) want[$2 " " $3] = 1; next }
    ($2 " " $3) in want {
      if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); line = "    public static final int[] " $3 " = " v ";" }
      else { line = "    public static final int " $3 " = " $4 ";" }
      if (!($2 in body)) { order[++n] = $2 }
      body[$2] = body[$2] line "\n"
    }
    END {
      print "/* Generated by android-resources.sh from aapt'"'"'s R.txt. */"
      print "package " pkg ";"
      print ""
      print "public final class R {"
      for (i = 1; i <= n; i++) {
        print "  public static final class " order[i] " {"
        printf "%s", body[order[i]]
        print "  }"
      }
      print "}"
    }' "$@" "$symbols" > "$out"
}
declare -A done_pkg=()
for i in "${!lib_packages[@]}"; do
  pkg=${lib_packages[$i]}
  [ -z "${done_pkg[$pkg]:-}" ] || continue
  done_pkg[$pkg]=1
  files=()
  for j in "${!lib_packages[@]}"; do
    if [ "${lib_packages[$j]}" = "$pkg" ]; then files+=("${lib_dirs[$j]}/R.txt"); fi
  done
  write_r "$pkg" "${files[@]}"
done
echo "android-resources: wrote $ap and the R classes of ${#done_pkg[@]} library packages"
