#!/usr/bin/env bash
# Does the Android build's part that Maven lacks: unpacks the AARs that Maven resolved (their
# classes onto the class path, their res/ into aapt), makes every R and the resource APK with
# Debian's aapt, and compiles the R classes.
set -euo pipefail
T=target A=target/aars
rm -rf $A $T/r && mkdir -p $A/ids/values $T/classes $T/test-classes $T/r
res=(-S src/main/res) pkgs=()
for aar in $(tr ':' ' ' < $T/aars.txt); do
  d=$A/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  if [[ $aar == */androidx/test/* ]]; then
    unzip -qo "$d/classes.jar" -d $T/test-classes
    continue
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# aapt v1 reads neither <id> tags nor format= on android: attributes, and needs forward ids declared.
find $A -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
{ echo '<resources>'; cat $A/*/R.txt | awk '$2 == "id" { print "<item type=\"id\" name=\"" $3 "\"/>" }' | sort -u
  echo '</resources>'; } > $A/ids/values/ids.xml
res+=(-S $A/ids)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/r -F $T/resources.ap_
javac -nowarn -J-Xmx2g -d $T/classes $(find $T/r -name R.java)
