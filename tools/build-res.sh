#!/bin/bash
# Build step run by maven-antrun (generate-sources): BASEDIR BUILDDIR
#  1. copies src/main/java, less the files named in tools/excluded-sources.txt, to BUILDDIR/main-sources;
#  2. unpacks every AAR that maven-dependency-plugin copied to BUILDDIR/aars and puts its classes into BUILDDIR/classes;
#  3. compiles each AAR's res/, stubs/android/res and src/main/res with Debian's aapt2 and links them against
#     Debian's framework-res.apk into BUILDDIR/res.apk and the R classes in BUILDDIR/generated-sources/r.
set -euo pipefail
B=$(cd "$1" && pwd); T=$(cd "$2" && pwd)
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
C=$T/aapt/compiled; G=$T/generated-sources/r; U=$T/aar; CL=$T/classes; S=$T/main-sources

# 1. main sources
rm -rf "$S"; mkdir -p "$S"
(cd "$B/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) > "$T/all-sources.txt"
grep -v -e '^#' -e '^[[:space:]]*$' "$B/tools/excluded-sources.txt" | sort -u > "$T/excluded.txt" || true
if [ -n "${INCLUDE_EXTRA:-}" ] && [ -f "$INCLUDE_EXTRA" ]; then
  sort -u "$INCLUDE_EXTRA" | comm -23 "$T/excluded.txt" - > "$T/excluded.tmp"; mv "$T/excluded.tmp" "$T/excluded.txt"
fi
comm -23 "$T/all-sources.txt" "$T/excluded.txt" > "$T/included.txt"
(cd "$B/src/main/java" && tar -cf - -T "$T/included.txt") | (cd "$S" && tar -xf -)

# 2. AAR classes
# classes are rebuilt from nothing each time, so no class of a file left out lingers
rm -rf "$C" "$G" "$U" "$CL"; mkdir -p "$C" "$G" "$U" "$CL"
LIBS=(); PKGS=()
for f in "$T"/aars/*.aar; do
  n=$(basename "$f" .aar); d=$U/$n; mkdir -p "$d"
  (cd "$d" && jar xf "$f")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$CL" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
  done
  [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ] || continue
  aapt2 compile --dir "$d/res" -o "$C/$n.zip"
  LIBS+=(-R "$C/$n.zip")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

# flipview 1.2.0, the only version served, is compiled to Java 21 class files (major 65) while using nothing
# newer than Java 8; the JDK 17 of the build and of Robolectric loads them once they are marked 61.
find "$CL/eu/davidea/flipview" -name '*.class' 2>/dev/null | while read -r k; do
  if [ "$(od -An -tu1 -j7 -N1 "$k" | tr -d ' ')" -gt 61 ]; then printf '\x3d' | dd of="$k" bs=1 seek=7 conv=notrunc status=none; fi
done

jar cf "$T/aar-classes.jar" -C "$CL" .

# 3. resources
if [ -d "$B/stubs/android/res" ]; then
  aapt2 compile --dir "$B/stubs/android/res" -o "$C/stubs.zip"
  LIBS+=(-R "$C/stubs.zip")
fi
aapt2 compile --dir "$B/src/main/res" -o "$C/app.zip"
PKGS+=(com.lannetia.ui com.welmevik.evtatro)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
A=()
[ -d "$B/src/main/assets" ] && A=(-A "$B/src/main/assets")
aapt2 link -I "$FW" --manifest "$B/src/main/AndroidManifest.xml" \
  --auto-add-overlay --non-final-ids --extra-packages "$EXTRA" "${A[@]}" \
  --java "$G" -o "$T/res.apk" "${LIBS[@]}" -R "$C/app.zip"
