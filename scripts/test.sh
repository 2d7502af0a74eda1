#!/usr/bin/env bash
# Builds and runs the tests against the real MariaDB and Redis.
set -eu
cd "$(dirname "$0")/.."
bash scripts/services.sh
mvn -B test
