#!/usr/bin/env bash
# Installs (Debian packages) and starts what the service needs: MariaDB, Redis, ffmpeg/ffprobe,
# then creates the database user. Run as root.
set -eu
need=""
command -v mariadbd >/dev/null 2>&1 || [ -x /usr/sbin/mariadbd ] || need="$need mariadb-server"
command -v redis-server >/dev/null 2>&1 || need="$need redis-server"
command -v ffmpeg >/dev/null 2>&1 && command -v ffprobe >/dev/null 2>&1 || need="$need ffmpeg"
command -v mvn >/dev/null 2>&1 || need="$need maven openjdk-17-jdk-headless"
if [ -n "$need" ]; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y $need
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null || true
  start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
  for _ in $(seq 1 30); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
if ! redis-cli -h 127.0.0.1 ping >/dev/null 2>&1; then
  mkdir -p /var/lib/redis /var/log/redis
  redis-server --daemonize yes --bind 127.0.0.1 --port 6379 --save "" --appendonly no \
    --dir /var/lib/redis --logfile /var/log/redis/monitor17.log
  for _ in $(seq 1 30); do redis-cli -h 127.0.0.1 ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS monitor17 DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'monitor17'@'localhost' IDENTIFIED BY 'monitor17';
CREATE USER IF NOT EXISTS 'monitor17'@'127.0.0.1' IDENTIFIED BY 'monitor17';
GRANT ALL PRIVILEGES ON `monitor17%`.* TO 'monitor17'@'localhost';
GRANT ALL PRIVILEGES ON `monitor17%`.* TO 'monitor17'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
