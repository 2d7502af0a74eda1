#!/usr/bin/env bash
# Starts MariaDB and Redis (installing them if needed), the CDN stand-in of stubs/, then the service.
set -eu
cd "$(dirname "$0")/.."
bash scripts/services.sh
mvn -B -q -DskipTests package
python3 stubs/cdn_stub.py 8091 > target/cdn_stub.log 2>&1 &
exec java -jar target/ralberel-api-viewwatch.jar
