#!/bin/sh
# Start the app's launcher activity under Robolectric (no device/emulator) and drive it from stdin.
# Commands: tree | click ID [N] | click "TEXT" | longclick ID [N] | longclick "TEXT" | type ID TEXT | enter ID | push FILE
#   | geo LAT LON PROVINCE CITY | shot FILE.png | back | start CLASS | quit
# The build (mvn test-compile) writes target/test-classpath.txt: the test classpath with the AARs' classes.jar.
set -e
cd "$(dirname "$0")/.."
mvn -q test-compile
exec java --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file="$PWD/src/test/hosts" \
  -cp "$(cat target/test-classpath.txt)" com.midaza.timchat.launcher.AppLauncher "$@"
