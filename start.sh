#!/bin/bash
# Starts the app under Robolectric against the API stand-in: ./start.sh [ActivityClass] [seconds]
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B process-test-resources test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
exec java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:target/aar/monitor.jar:target/aar/idling.jar:$(cat target/classpath.txt)" \
	com.xd.android.ablx.AppHost "$@"
