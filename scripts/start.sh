#!/usr/bin/env bash
# Starts the app on its host here (Robolectric) with the API server stand-in:
#   bash scripts/start.sh [activity class]     e.g. com.cyvinex.takeoutbusiness.ui.SetActivity
# Prints what the screen shows and writes target/launch/<Activity>.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile
mvn -q dependency:build-classpath -Dmdep.includeScope=test -DexcludeTypes=aar -Dmdep.outputFile=target/test.classpath
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath)" \
  com.cyvinex.takeoutbusiness.AppLauncher "$@"
