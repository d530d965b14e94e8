#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes beside the app's classes,
# and has aapt make R (for the app and every library package) and the resource table.
set -e
t=target
rm -rf $t/generated-sources/r && mkdir -p $t/generated-sources/r $t/classes
res=() pkgs=()
for a in $t/aar/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "../$(basename "$a")")
    # aapt 1 reads neither <id name> nor a format on android: attributes
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[a-z|]+" name="android:/<attr name="android:/g' {} +
    # nor an @id that a later line of the file declares
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i 's|"@id/|"@+id/|g' {} +
  fi
  [ -f "$d/classes.jar" ] && (cd $t/classes && jar xf "../../$d/classes.jar")
  [ -d "$d/res" ] && res+=(-S "$d/res")
  # the project holds androidx.lifecycle.viewmodel.savedstate's R$id itself
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  if [ -s "$d/R.txt" ] && [ "$p" != androidx.lifecycle.viewmodel.savedstate ]; then pkgs+=("$p"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res -A src/main/assets "${res[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
# the assets go in with jar, which also writes their folder entries: Robolectric lists an asset folder's sub-folders
# only from those
[ -d src/main/assets ] && jar ufM $t/resources.ap_ -C src/main assets
