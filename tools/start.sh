#!/usr/bin/env bash
# Starts the program: the launcher under Robolectric with the backend replacement running.
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/install-aars.sh > /dev/null
mvn -B -q verify -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false -Dstart.program=true < /dev/null
