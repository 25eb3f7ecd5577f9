#!/usr/bin/env bash
# Unpacks the .aar dependencies that maven-dependency-plugin copied into target/aar (runtime) and
# target/aar-test (test scope), links the app's resources with theirs through Debian's aapt
# (R classes into target/generated-sources/r, resources into target/resources.ap_), and tells
# Robolectric where they are (target/test-classes/com/android/tools/test_config.properties).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar-x"
res_args=()
packages=()
for aar in "$t"/aar/*.aar "$t"/aar-test/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  out="$t/aar-x/$name"
  if [ ! -d "$out" ]; then
    mkdir -p "$out" && unzip -q -o "$aar" -d "$out"
    # aapt 10 rejects <id name="x"/> elements: write them as <item type="id" .../>
    find "$out/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} + 2>/dev/null || true
  fi
  dest="$t/classes"
  case "$aar" in */aar-test/*) [ -e "$t/aar/$name.aar" ] && continue; dest="$t/test-classes";; esac
  [ -f "$out/classes.jar" ] && unzip -qq -o "$out/classes.jar" -d "$dest"
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then res_args+=(-S "$out/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" -I "$framework" -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.android.tencentvpn
PROPS
# The stand-in servers' TLS certificate, made here and trusted by the test JVM (pom's argLine);
# its names are those of stubs/hosts.
tls="$t/standin-tls.p12"
if [ ! -f "$tls" ]; then
  names=$(grep -v '^#' "$base/stubs/hosts" | tr -s ' \t' '\n' | grep -v '^127\.' | sed 's/^/dns:/' | paste -sd, -)
  "${JAVA_HOME:+$JAVA_HOME/bin/}keytool" -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 30 \
    -dname "CN=stand-in servers" -ext "SAN=$names,ip:127.0.0.1" -keystore "$tls" -storetype PKCS12 \
    -storepass standin -keypass standin -noprompt
fi
# Stand-ins for the logging library's native part, which AccLog loads (its Java part is in
# stubs/main): empty libraries on the test JVM's java.library.path (pom's argLine).
mkdir -p "$t/native"
for lib in c++_shared marsxlog; do
  [ -f "$t/native/lib$lib.so" ] || echo 'void standin_native_part(void) {}' | gcc -shared -fPIC -x c -o "$t/native/lib$lib.so" -
done
