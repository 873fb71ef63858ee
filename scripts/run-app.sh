#!/bin/sh
# Start the app's launcher activity under Robolectric (no device/emulator) and drive it from stdin.
# Commands: tree | click ID | click "TEXT" | type ID TEXT | shot FILE.png | back | start CLASS | quit
# The build (mvn test-compile) writes target/test-classpath.txt: the test classpath with the AARs' classes.jar.
set -e
cd "$(dirname "$0")/.."
mvn -q test-compile
exec java -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file="$PWD/src/test/hosts" \
  -cp "$(cat target/test-classpath.txt)" com.midaza.timchat.launcher.AppLauncher "$@"
