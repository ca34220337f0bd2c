#!/usr/bin/env bash
# Builds the offline timetable from timetable/*.sql (needs sqlite3 and 7z: Debian packages sqlite3, p7zip-full).
#  src/main/assets/{Train.db,ladoo1,ladoo2,ladoo3}  the bundled timetable the app reads
#  target/railsync/{Train.db,ladoo1,ladoo2,ladoo3}  a newer one (update.sql added) that the replacement server offers
# TrainHelper.db is cut in three parts, each packed as a 7z archive; the app joins them as ladoo3 + ladoo1 + ladoo2.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
build() {  # $1 output folder, $2 SyncTime, $3... extra SQL files
    local out=$top/$1 time=$2 work
    shift 2
    work=$(mktemp -d)
    cat "$top/timetable/timetable.sql" "$@" | (cd "$work" && sqlite3 -bail -cmd "ATTACH 'TrainHelper.db' AS helper" Train.db)
    sqlite3 "$work/Train.db" "INSERT INTO SyncData VALUES('$time')"
    (cd "$work" && split -n 3 -d TrainHelper.db part && mv part00 ladoo3 && mv part01 ladoo1 && mv part02 ladoo2)
    mkdir -p "$out"
    for part in ladoo1 ladoo2 ladoo3; do
        rm -f "$out/$part"
        (cd "$work" && 7z a -t7z -bd -bso0 -bsp0 "$part.7z" "$part" && mv "$part.7z" "$out/$part")
    done
    cp "$work/Train.db" "$out/Train.db"
    rm -rf "$work"
}
build src/main/assets "2026-01-01T00:00:00.000000+0530"
build target/railsync "2026-06-01T00:00:00.000000+0530" "$top/timetable/update.sql"
