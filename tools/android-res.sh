#!/bin/bash
# Run by exec-maven-plugin in generate-sources, from the project base directory.
# Puts the AAR classes on the class paths, compiles src/main/res with Debian's aapt2 into the
# resources apk that Robolectric loads (target/resources.ap_), and generates the R classes.
set -euo pipefail
command -v aapt2 >/dev/null && command -v unzip >/dev/null ||
  { echo "run first: apt-get update && apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk   # Android 10 (API 29) framework resources
HAND_R=src/main/java/com/S2i/s2i/R.java     # the given R with fixed ids: compiled as is, never generated
MAIN_PKG=com.s2i.epicmanagement              # aapt2 --custom-package: so no com.S2i.s2i.R is emitted
EXTRA_PKGS=com.S2i.Camera                    # more copies of the same R (':'-separated)
FW_EXTRA_ATTRS="lStar:float:0x01010647"      # android: attrs newer than API 29 that AARs name (name:format:id)

rm -rf "$T/aar-x" "$T/res-flat" "$T/fw-shim" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/res-flat" "$T/fw-shim/res/values" "$T/generated-sources/r" "$T/classes" "$T/test-classes"

# 1. AARs copied by maven-dependency-plugin: unzip each; classes.jar (+ libs/*.jar) into the class dirs
res_dirs=()
for aar in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
  [ -e "$aar" ] || continue
  x="$T/aar-x/$(basename "$aar" .aar)"; unzip -qo "$aar" -d "$x"
  case "$aar" in "$T"/aar-test/*) out=$T/test-classes ;; *) out=$T/classes; [ -d "$x/res" ] && res_dirs+=("$x") ;; esac
  for j in "$x"/classes.jar "$x"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$out"; done
done

# 2. stable ids from the given R.java (styleable indices skipped); every listed id is reserved
awk '/static final class/{t=$5} t!="styleable" && $1=="public" && $4=="int" && $6=="=" {
       v=$7; sub(/;$/,"",v); printf "com.S2i.s2i:%s/%s = 0x%08x\n", t, $5, v }' "$HAND_R" > "$T/res-ids.txt"

# 3. a tiny extra "android" package with the newer framework attrs at their real ids, linked as a second -I
{ echo '<resources>'
  for a in $FW_EXTRA_ATTRS; do IFS=: read -r n f id <<<"$a"
    echo "<attr name=\"$n\" format=\"$f\"/><public type=\"attr\" name=\"$n\" id=\"$id\"/>"; done
  echo '</resources>'; } > "$T/fw-shim/res/values/attrs.xml"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$T/fw-shim/AndroidManifest.xml"
aapt2 compile --dir "$T/fw-shim/res" -o "$T/fw-shim/res.zip"
aapt2 link -x -o "$T/fw-shim.apk" --manifest "$T/fw-shim/AndroidManifest.xml" "$T/fw-shim/res.zip"

# 4. compile each AAR's res and the app's res; AARs are overlays, the app's res is the last one (wins)
overlays=(); pkgs=$EXTRA_PKGS
for x in "${res_dirs[@]}"; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  aapt2 compile --dir "$x/res" -o "$T/res-flat/$p.zip"
  overlays+=(-R "$T/res-flat/$p.zip"); pkgs="$pkgs:$p"
done
aapt2 compile --dir src/main/res -o "$T/res-flat/app.zip"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)

# 5. link: resources apk for Robolectric + R.java for MAIN_PKG, EXTRA_PKGS and every AAR package
aapt2 link -o "$T/resources.ap_" --manifest src/main/AndroidManifest.xml -I "$FW" -I "$T/fw-shim.apk" \
  --auto-add-overlay "${overlays[@]}" -R "$T/res-flat/app.zip" "${assets[@]}" \
  --stable-ids "$T/res-ids.txt" --java "$T/generated-sources/r" \
  --custom-package "$MAIN_PKG" --extra-packages "$pkgs"

# 6. guard: each resource that the given R.java names must have got R.java's id (a style declared
#    "A.B" must be declared "A_B" with parent="A", or it silently gets a new id)
awk 'FNR==NR { split($1, k, ":"); want[k[2]] = $3; next }
     /static final class/ { t = $5 }
     $1=="public" && $4=="int" { split($5, a, "="); v = a[2]; sub(/;$/, "", v); key = t "/" a[1]
       if ((key in want) && want[key] != v) { print "id mismatch: " key " is " v ", R.java says " want[key]; bad = 1 } }
     END { exit bad }' "$T/res-ids.txt" "$T/generated-sources/r/${MAIN_PKG//.//}/R.java"
