#!/usr/bin/env bash
# Does for the Maven build what the Android Gradle plugin would: unpacks the aars (classes into
# target/classes, res/ for aapt), compiles the app's and the libraries' resources with Debian's aapt
# into target/resources.ap_ and R, writes an R for each library package, and tells Robolectric where
# the manifest and the resources are. Arguments: versionName versionCode.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/java-src" "$T/res-fixed" "$T/classes/api" "$T/classes/com/bratalia" "$T/classes/com/dalnolin" \
  "$T/classes/com/dotools" "$T/classes/com/naver"
mkdir -p "$T/aar" "$T/classes/com/android/tools" "$T/java-src" "$T/res-fixed"

# 1. the aars: classes where the compilers and the tests see them, res/ kept for aapt
libres=() libpkgs=()
for f in "$T"/aars/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 (Android 10) reads neither the newest framework attributes nor aapt2-only syntax
    find "$d/res" -maxdepth 1 -type d -regex '.*-v3[1-9].*' -exec rm -rf {} +
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's/ android:lStar="[^"]*"//g' -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' \
      -e 's/(<dimen name="m3_fab_corner_size">)30%/\116dp/' \
      -e '/<item name="android:[A-Za-z]*" type="id"\/>/d' \
      -e 's/<id name="([A-Za-z0-9_]*)"\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="dimension" name="android:(translation[XYZ])"\/>/<attr name="android:\1"\/>/' \
      -e 's/android:attr\/lStar/android:attr\/alpha/g' {} +
    macros=$(grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$d/res" \
      | sed -E 's|<macro name="([^"]+)">([^<]*)</macro>|s#@macro/\1([^A-Za-z0-9_]\|$)#\2\\1#g|' || true)
    if [ -n "$macros" ]; then
      find "$d/res" -name '*.xml' -exec sed -i -E -e "$macros" -e '/<macro name=/d' {} +
    fi
    libres+=(-S "$d/res")
  fi
  [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] && libpkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
libpkgs+=(com.dalnolin.mediakit com.dotools.privacy)
# the test libraries' aars (androidx.test): classes only
mkdir -p "$T/test-classes"
for f in "$T"/test-aars/*.aar; do
  [ -f "$f" ] && unzip -p "$f" classes.jar > "$T/test.jar" && unzip -qo "$T/test.jar" -d "$T/test-classes"
done
rm -f "$T/test.jar"

# 2. pinned ids: the original id table R$id.java, and the other numbers the code holds
pub=$T/res-fixed/values/public.xml
mkdir -p "$(dirname "$pub")"
{
  echo '<resources>'
  sed -nE 's/.*int ([A-Za-z0-9_]+) = (0x[0-9a-fA-F]+);.*/  <public type="id" name="\1" id="\2"\/>/p' \
    src/main/java/com/bratalia/privatedomain/R\$id.java
  cat build/public.xml
  echo '</resources>'
} > "$pub"
sed -nE 's/.*type="id" name="([^"]+)".*/  <item type="id" name="\1"\/>/p' "$pub" | { echo '<resources>'; cat; echo '</resources>'; } \
  > "$T/res-fixed/values/ids.xml"

# 3. aapt: the app's res first, then the libraries'
rm -rf "$T/r-src"; mkdir -p "$T/r-src"
sed -e "s/@versionName@/$1/" -e "s/@versionCode@/$2/" src/main/AndroidManifest.xml > "$T/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$T/AndroidManifest.xml" \
  -S "$T/res-fixed" -S src/main/res "${libres[@]}" -I "$FW" -J "$T/r-src" -F "$T/resources.ap_"
R=$T/r-src/com/bratalia/privatedomain/R.java
sed -i -E 's/public static final class ([a-z]+)/public static class \1/' "$R"

# 4. an R for each library package: the app's values, reached through subclasses
types=$(sed -nE 's/.*public static class ([a-z]+) \{.*/\1/p' "$R")
for p in "${libpkgs[@]}"; do
  [ "$p" = com.bratalia.privatedomain ] && continue
  dir=$T/r-src/${p//.//}; mkdir -p "$dir"
  { echo "package $p;"; echo 'public final class R {'
    for t in $types; do echo "  public static final class $t extends com.bratalia.privatedomain.R.$t {}"; done
    echo '}'; } > "$dir/R.java"
done

# 5. the sources to compile (R$id.java is the id table above, not a class), and Robolectric's config
cp -r src/main/java/. "$T/java-src/"
[ -d stubs ] && cp -r stubs/. "$T/java-src/"
rm "$T/java-src/com/bratalia/privatedomain/R\$id.java"
while read -r f; do [ -n "$f" ] && rm -f "$T/java-src/$f"; done < <(grep -v '^#' build/excluded.txt 2>/dev/null || true)
cp -r "$T/r-src/." "$T/java-src/"
cat > "$T/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$T/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.bratalia.privatedomain
EOF
