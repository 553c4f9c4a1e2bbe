#!/usr/bin/env bash
# Runs the API server stand-in by itself (stubs/java/apiserver): bash scripts/api-server.sh [port]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B compile
mvn -q dependency:build-classpath -DexcludeTypes=aar -Dmdep.outputFile=target/main.classpath
exec java -cp "target/classes:$(cat target/main.classpath)" apiserver.ApiServer "$@"
