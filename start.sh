#!/usr/bin/env bash
# Starts the app as Android does (MyApplication, then the manifest's launcher activity) under
# Robolectric, with the stand-in server running, and prints what the first screen shows.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -ntp -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
