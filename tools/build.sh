#!/usr/bin/env bash
# Builds the app and runs all tests: first the AAR jars Maven needs, then `mvn verify`.
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/install-aars.sh
mvn -B verify "$@" < /dev/null
