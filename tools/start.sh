#!/bin/sh
# Start: builds the app, starts the backend stand-in and launches SplashActivity in Robolectric as the
# launcher would, printing each activity it opens and its visible texts (src/test/.../AppStart.java).
# Run as root from anywhere: the stand-in binds port 443.
set -e
cd "$(dirname "$0")/.."
sh tools/install-apt.sh >/dev/null
mvn -B -q test -Dtest=AppStart
