#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (called by pom.xml in generate-sources):
#  1. unpacks each AAR dependency, puts its classes on the class path (target/classes),
#  2. runs Debian's aapt over the app's res/ and every library's res/: R.java for the app and for
#     each library package, and the resource package (target/resources.ap_) that Robolectric loads.
#  3. builds the stand-in native library of stubs/keys (JNI) into target/native.
# Arguments: project base dir, framework-res.apk, java.home
set -euo pipefail
BASE="$1"; FRAMEWORK="$2"; JHOME="$3"
T="$BASE/target"
AAR="$T/aar"; X="$T/aar-x"; LIBCLASSES="$T/aar-classes"; CLASSES="$T/classes"; GEN="$T/generated-sources/r"
rm -rf "$X" "$GEN" "$LIBCLASSES"; mkdir -p "$X" "$LIBCLASSES" "$CLASSES" "$GEN"

res_args=(); packages=()
for aar in "$AAR"/*.aar; do
  name=$(basename "$aar" .aar)
  d="$X/$name"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] || continue
    if [[ "$name" == expandablerecyclerview-* ]]; then
      java -cp "$T/tools/asm.jar:$T/tools/asm-commons.jar" "$BASE/build/Relocate.java" "$jar" "$LIBCLASSES"
    else
      unzip -q -o "$jar" -d "$LIBCLASSES"
    fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 wants <item type="id"> in values, not the newer <id/> element, and no format on a
    # framework attribute that a styleable reuses (constraintlayout)
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    # and no @id/x before the @+id/x that creates it (two material layouts)
    find "$d/res" -path '*layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
# Maven compiles and tests against target/classes
cp -r "$LIBCLASSES"/. "$CLASSES"/
packages+=(org.fenberex.dialmyapp.webview)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'br.com.bellalio.minhaoiempresas' | paste -sd: -)

assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$extra" -F "$T/resources.ap_"

# Robolectric reads where the resource package and manifest are from this file
mkdir -p "$CLASSES/com/android/tools"
cat > "$CLASSES/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_custom_package=br.com.bellalio.minhaoiempresas
PROPS

# the stand-in for the app's native "keys" library, for this machine's architecture
if [ -f "$BASE/stubs/keys/keys.c" ]; then
  mkdir -p "$T/native"
  gcc -shared -fPIC -I"$JHOME/include" -I"$JHOME/include/linux" -o "$T/native/libkeys.so" "$BASE/stubs/keys/keys.c"
fi
