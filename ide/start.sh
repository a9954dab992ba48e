#!/bin/sh
# Starts the Eclipse IDE with the two plug-ins and the stand-ins from stubs/ on the workspace folder
# given as the first argument, on the current display; bundle jars given after it are added. Build first: mvn package -DskipTests
set -e
[ -n "$1" ] || { echo "usage: $0 WORKSPACE_FOLDER" >&2; exit 2; }
HERE=$(cd "$(dirname "$0")" && pwd)
PLUGINS="$HERE/target/repository/plugins"
INSTALL="$HERE/target/ide"
rm -rf "$INSTALL" && mkdir -p "$INSTALL/configuration"
LAUNCHER=$(ls "$PLUGINS"/org.eclipse.equinox.launcher_*.jar)
BUNDLES=""
for jar in "$PLUGINS"/*.jar; do
  case "$(basename "$jar")" in
    org.eclipse.osgi_*) FRAMEWORK="$jar"; continue ;;
    org.eclipse.equinox.launcher_*) continue ;;
    org.eclipse.equinox.common_*) START="@2:start" ;;
    org.apache.felix.scr_*|org.eclipse.equinox.event_*) START="@2:start" ;;
    org.eclipse.core.runtime_*) START="@start" ;;
    *) START="" ;;
  esac
  BUNDLES="$BUNDLES${BUNDLES:+,}reference:file:$jar$START"
done
WORKSPACE="$1"; shift
for jar in "$@"; do BUNDLES="$BUNDLES,reference:file:$(cd "$(dirname "$jar")" && pwd)/$(basename "$jar")"; done
cat > "$INSTALL/configuration/config.ini" <<INI
osgi.framework=file:$FRAMEWORK
osgi.bundles=$BUNDLES
osgi.bundles.defaultStartLevel=4
osgi.configuration.cascaded=false
eclipse.application=org.eclipse.ui.ide.workbench
INI
exec java -jar "$LAUNCHER" -install "$INSTALL" -configuration "$INSTALL/configuration" -data "$WORKSPACE"
