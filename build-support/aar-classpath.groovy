// Puts the classes of every resolved AAR on the compile and test class paths, and exports the AARs'
// resources for aapt: res folders (-S), manifest packages (--extra-packages) and assets (-A).
// Support-library builds are jetified; AAR resources get the three rewrites that aapt v1 needs.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def aarRoot = new File(target, "aars")
new File(target, "generated-sources/r").mkdirs()

def handler = new DefaultArtifactHandler("jar")
handler.setAddedToClasspath(true)
handler.setLanguage("java")
handler.setExtension("jar")

// AARs built against the support library: their class references are turned into androidx.
def jetify = ["arouter-api", "refresh-layout-kernel", "refresh-footer-classics", "refresh-header-classics", "refresh-drawable-paint",
              "rxlifecycle-android", "rxlifecycle-components", "rxlifecycle-android-lifecycle"] as Set

def normalise = { File resDir ->
    resDir.eachFileRecurse { File f ->
        if (!f.name.endsWith(".xml")) return
        String text = f.getText("UTF-8")
        String out = text
        if (f.parentFile.name.startsWith("values")) {
            out = out.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            out = out.replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
            out = out.replaceAll(/(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")/, '$1$2')
            out = out.replaceAll(/(<attr\s+name="android:[^"]+")\s+format="[^"]*"/, '$1')
        } else {
            out = out.replaceAll(/"@id\//, '"@+id/')
        }
        if (out != text) f.setText(out, "UTF-8")
    }
}

def resArgs = ["-S " + new File(project.basedir, "src/main/res").absolutePath]
def packages = []
def assetArgs = []
def extraJars = []

project.artifacts.each { a ->
    if (a.type != "aar") return
    def dir = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.version}")
    def stamp = new File(dir, ".unpacked")
    if (!stamp.exists()) {
        dir.deleteDir()
        dir.mkdirs()
        def zip = new ZipFile(a.file)
        zip.entries().each { e ->
            def n = e.name
            if (e.isDirectory()) return
            if (!(n == "classes.jar" || n == "AndroidManifest.xml" || n == "R.txt" || n.startsWith("res/")
                    || n.startsWith("libs/") || n.startsWith("assets/"))) return
            def f = new File(dir, n)
            f.parentFile.mkdirs()
            zip.getInputStream(e).withStream { ins -> f.withOutputStream { it << ins } }
        }
        zip.close()
        if (new File(dir, "res").exists()) normalise(new File(dir, "res"))
        def classes = new File(dir, "classes.jar")
        if (a.artifactId in jetify && classes.exists()) {
            def out = new File(dir, "classes-jetified.jar")
            def config = com.android.tools.build.jetifier.core.config.ConfigParser.INSTANCE.loadDefaultConfig()
            def loader = config.getClass().classLoader
            def companion = Class.forName("com.android.tools.build.jetifier.processor.Processor", true, loader)
                    .getField("Companion").get(null)
            def processor = companion.createProcessor3(config, false, false, false, false, false, (String) null)
            processor.transform2([Class.forName("com.android.tools.build.jetifier.processor.FileMapping", true, loader)
                    .getConstructor(File, File).newInstance(classes, out)] as Set, true, false)
            out.renameTo(classes) || { classes.delete(); out.renameTo(classes) }()
        }
        stamp.text = "ok"
    }
    def classes = new File(dir, "classes.jar")
    if (!classes.exists()) {
        // an AAR without classes: an empty jar keeps the class path valid
        new java.util.zip.ZipOutputStream(new FileOutputStream(classes)).close()
    }
    a.file = classes
    a.artifactHandler = handler
    def libs = new File(dir, "libs")
    if (libs.exists()) libs.eachFileMatch(~/.*\.jar/) { extraJars << it }
    if (a.scope == "test") return
    def res = new File(dir, "res")
    if (res.exists() && res.listFiles().length > 0) resArgs << "-S " + res.absolutePath
    def manifest = new File(dir, "AndroidManifest.xml")
    if (manifest.exists()) {
        def pkg = new groovy.xml.XmlSlurper().parse(manifest).@package.toString()
        if (pkg && !(pkg in packages)) packages << pkg
    }
    def assets = new File(dir, "assets")
    if (assets.exists()) assetArgs << "-A " + assets.absolutePath
}

if (!extraJars.isEmpty()) {
    def all = new LinkedHashSet(project.resolvedArtifacts ?: project.artifacts)
    extraJars.eachWithIndex { File jar, int i ->
        def extra = new org.apache.maven.artifact.DefaultArtifact("aar.libs", jar.name.replace(".jar", ""), "1.0",
                "compile", "jar", null, handler)
        extra.file = jar
        all << extra
    }
    project.setResolvedArtifacts(all)
}

project.properties.setProperty("aar.aapt.resargs", resArgs.join(" "))
project.properties.setProperty("aar.aapt.packages", packages.join(":"))
project.properties.setProperty("aar.aapt.assetargs", assetArgs.join(" "))
log.info("aar-classpath: ${packages.size()} AAR packages, ${resArgs.size() - 1} AAR res folders, ${extraJars.size()} libs jars")
