#!/usr/bin/env bash
# Maven puts no .aar on a class path, and many AAR POMs name their AAR dependencies as jars. For each
# AAR that the build resolves, this installs a jar made of its classes.jar and libs/*.jar into the
# local repository under the jar coordinates. It loops until the dependencies resolve; a new
# machine needs it again.
set -euo pipefail
cd "$(dirname "$0")/.."
repo="${MAVEN_REPO:-$HOME/.m2/repository}"
work=target/aars
for attempt in $(seq 1 10); do
  if out=$(mvn -B dependency:resolve < /dev/null 2>&1); then
    echo "install-aars: dependencies resolve"; exit 0
  fi
  missing=$(grep -E '^\[ERROR\].*(could not be resolved|was not found|Could not find)' <<< "$out" \
    | grep -oE '[A-Za-z0-9_.-]+:[A-Za-z0-9_.-]+:jar:[A-Za-z0-9_.-]+' | grep -v '^th.tortanix:beechat:' | sort -u || true)
  [ -n "$missing" ] || { echo "$out" | tail -40; exit 1; }
  # fetch every missing artifact's aar in one call
  mkdir -p "$work"
  {
    echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
    while IFS=: read -r g a t v; do
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done <<< "$missing"
    echo '</dependencies></project>'
  } > "$work/pom.xml"
  mvn -B -q -f "$work/pom.xml" dependency:resolve < /dev/null
  while IFS=: read -r g a t v; do
    dir="$repo/${g//.//}/$a/$v"
    tmp="$work/$g.$a"
    rm -rf "$tmp"; mkdir -p "$tmp/classes"
    unzip -q -o "$dir/$a-$v.aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
    for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$tmp/classes"
    done
    jar cf "$dir/$a-$v.jar" -C "$tmp/classes" .
    # recorded as installed locally, so Maven takes it without asking the registry
    echo "$a-$v.jar>=" >> "$dir/_remote.repositories"
    echo "install-aars: $g:$a:$v"
  done <<< "$missing"
done
echo "install-aars: dependencies still unresolved"; exit 1
