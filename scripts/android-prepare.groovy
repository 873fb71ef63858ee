// Runs inside Maven (gmavenplus-plugin, phase generate-sources); bound variables: project, session, log.
//
// 1. AARs: every resolved dependency of <type>aar</type> is unzipped to target/aar/<g>-<a>-<v>/ (jetified first
//    if it still uses android.support.*; its res/ sanitized for aapt 1), and the Maven artifact is re-pointed at
//    its classes.jar (merged with the jars of the AAR's libs/ folder, if any) and marked "added to classpath",
//    so javac, kotlinc, surefire (and scripts/run-app.sh via target/test-classpath.txt) see the library classes.
// 2. Manifest: the AARs' components/permissions are merged into target/AndroidManifest.xml (minimal merger).
// 3. aapt (Debian package `aapt`, framework-res.apk of Debian's `android-framework-res` as -I) compiles
//    src/main/res + every AAR's res/ (--auto-add-overlay) and src/main/assets into target/resources.ap_, writes
//    the app's R.java and R.txt; every AAR package gets an R class made from its own R.txt with the app's values.
//    target/generated-sources/aapt is added as a compile source root.
// 4. Robolectric's build-system file com/android/tools/test_config.properties (android_merged_manifest,
//    android_resource_apk, android_custom_package) goes to target/generated-test-resources/robolectric, which is
//    added as a test resource directory.
// 5. The packages of ${android.extraPackages} (names under which the app's code reads its own resources) get an R
//    with all of the app's symbols, as aapt --extra-packages would give them.
import groovy.xml.XmlSlurper
import java.util.zip.ZipFile
import java.util.jar.JarOutputStream
import java.util.zip.ZipEntry
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.model.Resource
import com.android.tools.build.jetifier.core.config.ConfigParser
import com.android.tools.build.jetifier.processor.FileMapping
import com.android.tools.build.jetifier.processor.Processor

def basedir = project.basedir
def target = new File(project.build.directory)
def props = new Properties()  // pom <properties>, overridden by -D on the command line
props.putAll(project.properties)
props.putAll(session.userProperties)
def aapt = props['aapt.executable'] ?: 'aapt'
def frameworkRes = new File(props['android.framework.res'] ?: '/usr/share/android-framework-res/framework-res.apk')
def manifest = new File(basedir, props['android.manifest'] ?: 'src/main/AndroidManifest.xml')
def appRes = new File(basedir, props['android.res'] ?: 'src/main/res')
def appAssets = new File(basedir, props['android.assets'] ?: 'src/main/assets')
def aarRoot = new File(target, 'aar')
def genDir = new File(target, 'generated-sources/aapt')
def apk = new File(target, 'resources.ap_')
def testResDir = new File(target, 'generated-test-resources/robolectric')

if (!frameworkRes.isFile()) {
    throw new IllegalStateException("Missing ${frameworkRes}: run `apt-get install -y aapt android-framework-res` (see .ci/run)")
}

def unzip = { File zip, File dest ->
    dest.deleteDir()
    dest.mkdirs()
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            def out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad entry ${e.name}")
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { ins -> out.withOutputStream { os -> os << ins } }
        }
    }
}

// aapt2-era AARs re-declare framework attributes inside <declare-styleable> with a format, e.g.
// <attr format="float" name="android:alpha"/> (constraintlayout 2.x). aapt2 ignores the format of such a
// reference; aapt 1 fails with 'Attribute "android:alpha" has already been defined'. Dropping the format is
// semantics-preserving. Likewise <id name="x"/> (lifecycle 2.3) -> <item type="id" name="x"/>.
def sanitizeRes = { File res ->
    if (!res.isDirectory()) return
    // aapt2 resolves ids declared anywhere; aapt 1 fails on a forward reference ("No resource found that matches
    // the given name (at 'checkedButton' with value '@id/x')", material 1.4). "@+id/x" declares-or-references.
    res.eachDir { d ->
        if (d.name.startsWith('values')) return
        d.eachFileMatch(~/.*\.xml/) { f ->
            def txt = f.getText('UTF-8')
            def fixed = txt.replaceAll(/="@id\//, '="@+id/')
            if (fixed != txt) { f.write(fixed, 'UTF-8'); log.debug("sanitized ids in ${f}") }
        }
    }
    res.eachDirMatch(~/values.*/) { d ->
        d.eachFileMatch(~/.*\.xml/) { f ->
            def txt = f.getText('UTF-8')
            def fixed = txt.replaceAll(/<attr\b[^>]*\bname="android:[^"]+"[^>]*>/) { String tag ->
                tag.replaceAll(/\s+format="[^"]*"/, '')
            }
            // aapt2 accepts <id name="x"/>; aapt 1 wants <item type="id" name="x"/>
            fixed = fixed.replaceAll(/<id(\s+name="[^"]+")\s*\/>/, '<item type="id"$1/>')
            if (fixed != txt) { f.write(fixed, 'UTF-8'); log.info("sanitized ${f}") }
        }
    }
}

// Pre-AndroidX libraries (e.g. arouter-api 1.5.2) reference android.support.*: rewrite them to androidx.*
// with the jetifier from Maven Central (com.android.tools.build.jetifier:jetifier-processor), as Gradle does
// with android.enableJetifier=true. Only AARs that mention android.support are processed.
def jetifierEnabled = (props['android.enableJetifier'] ?: 'true') == 'true'
def needsJetifier = { File aar ->
    def hit = false
    new ZipFile(aar).withCloseable { zf ->
        for (e in zf.entries()) {
            if (e.name == 'classes.jar' || e.name.startsWith('libs/') && e.name.endsWith('.jar')) {
                def bytes = zf.getInputStream(e).bytes
                new java.util.zip.ZipInputStream(new ByteArrayInputStream(bytes)).withCloseable { zin ->
                    def ze
                    while (!hit && (ze = zin.nextEntry) != null) {
                        if (ze.name.endsWith('.class') && new String(zin.readAllBytes(), 'ISO-8859-1').contains('android/support/')) hit = true
                    }
                }
            } else if (e.name.endsWith('.xml') && zf.getInputStream(e).getText('UTF-8').contains('android.support.')) {
                hit = true
            }
            if (hit) break
        }
    }
    hit
}
def needsJetifierJar = { File jar ->
    def hit = false
    new ZipFile(jar).withCloseable { zf ->
        for (e in zf.entries()) {
            if (e.name.endsWith('.class')) {
                def s = new String(zf.getInputStream(e).bytes, 'ISO-8859-1')
                if (s.contains('android/support/') || s.contains('android.support.')) { hit = true; break }
            }
        }
    }
    hit
}
def jetify = { File aar, File out ->
    def config = ConfigParser.INSTANCE.loadDefaultConfig()
    // (config, reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing, allowAmbiguousPackages, stripSignatures, dataBindingVersion)
    def processor = Processor.getField("Companion").get(null).createProcessor3(config, false, false, true, false, false, null)
    def mapping = new FileMapping(aar, out)
    out.parentFile.mkdirs()
    out.delete()
    def result = processor.transform2([mapping] as Set, true, false)
    log.info("jetified ${aar.name}: ${result.numberOfLibsModified} modified")
    out
}

def aarHandler = new DefaultArtifactHandler('aar')
aarHandler.extension = 'aar'
aarHandler.language = 'java'
aarHandler.addedToClasspath = true

def resDirs = []
def packages = new LinkedHashSet<String>()
def libSymbols = [:].withDefault { [] }   // package -> R.txt files of the AARs with that package
def libManifests = []
def appPackage = new XmlSlurper().parse(manifest).@package.text()

project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File aarFile = a.file
    if (aarFile == null) throw new IllegalStateException("unresolved ${a}")
    if (!aarFile.name.endsWith('.aar')) aarFile = new File(aarFile.parentFile.parentFile, "${a.artifactId}-${a.version}.aar") // already re-pointed (re-run)
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    def stamp = new File(dir, '.unpacked')
    def stampText = "${aarFile.path} jetifier=${jetifierEnabled}"
    if (!stamp.isFile() || stamp.lastModified() < aarFile.lastModified() || stamp.text != stampText) {
        File src = aarFile
        // as the Android Gradle plugin: AndroidX and Material artifacts themselves are never jetified
        def jetifiable = jetifierEnabled && !(a.groupId.startsWith('androidx.') || a.groupId.startsWith('com.google.android.material'))
        if (jetifiable && needsJetifier(aarFile)) src = jetify(aarFile, new File(target, "jetified/${aarFile.name}"))
        unzip(src, dir)
        sanitizeRes(new File(dir, 'res'))
        stamp.text = stampText
    }
    def libManifest = new File(dir, 'AndroidManifest.xml')
    if (libManifest.isFile()) {
        libManifests << libManifest
        def pkg = new XmlSlurper().parse(libManifest).@package.text()
        if (pkg && pkg != appPackage) {
            packages << pkg
            def rtxt = new File(dir, 'R.txt')
            if (rtxt.isFile()) libSymbols[pkg] << rtxt
            else if (new File(dir, 'res').isDirectory()) libSymbols[pkg] << null // no R.txt: all symbols
        }
    }
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) resDirs << res
    def classes = new File(dir, 'classes.jar')
    if (!classes.isFile()) { // an AAR with resources only: give javac an empty jar
        new JarOutputStream(new FileOutputStream(classes)).close()
    }
    // Jars in the AAR's libs/ (e.g. Bugly ships its classes only there): merged with classes.jar into one jar,
    // because a Maven artifact has one file (extra artifacts added here do not survive Maven's later
    // re-resolution of the project's dependencies).
    def libJars = new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort() ?: []
    if (libJars) {
        def merged = new File(dir, 'classes-and-libs.jar')
        if (!merged.isFile() || merged.lastModified() < stamp.lastModified()) {
            def seen = new HashSet<String>()
            new JarOutputStream(new FileOutputStream(merged)).withCloseable { out ->
                ([classes] + libJars).each { j ->
                    new ZipFile(j).withCloseable { zf ->
                        zf.entries().each { e ->
                            if (e.directory || e.name.startsWith('META-INF/') && !e.name.startsWith('META-INF/services/') || !seen.add(e.name)) return
                            out.putNextEntry(new ZipEntry(e.name))
                            zf.getInputStream(e).withCloseable { ins -> out << ins }
                            out.closeEntry()
                        }
                    }
                }
            }
        }
        classes = merged
    }
    a.file = classes
    a.artifactHandler = aarHandler
    log.info("aar ${a.groupId}:${a.artifactId}:${a.version} -> ${classes}")
}

// ---- manifest merge (minimal): the libraries' components and permissions join the app's manifest ----
// Like the Gradle manifest merger for the common case: <activity|activity-alias|service|receiver|provider|
// meta-data|uses-library> of each AAR's <application> and its top-level <uses-permission*>/<uses-feature>/<permission>
// are appended unless the app declares the same name; relative class names are resolved against the AAR's package,
// ${applicationId} is replaced, tools:* attributes are dropped. No tools:node/replace rules, no priorities.
def mergedManifest = new File(target, 'AndroidManifest.xml')
def ANDROID_NS = 'http://schemas.android.com/apk/res/android'
def TOOLS_NS = 'http://schemas.android.com/tools'
def dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance()
dbf.namespaceAware = true
def doc = dbf.newDocumentBuilder().parse(manifest)
def root = doc.documentElement
def childElements = { org.w3c.dom.Node n -> (0..<n.childNodes.length).collect { n.childNodes.item(it) }.findAll { it.nodeType == org.w3c.dom.Node.ELEMENT_NODE } }
def appEl = childElements(root).find { it.localName == 'application' } ?: root.appendChild(doc.createElement('application'))
def declared = new HashSet<String>()
(childElements(root) + childElements(appEl)).each { declared << it.localName + ' ' + it.getAttributeNS(ANDROID_NS, 'name') }
def fixNode
fixNode = { org.w3c.dom.Element e ->
    def attrs = e.attributes
    for (int i = attrs.length - 1; i >= 0; i--) {
        def at = attrs.item(i)
        if (at.namespaceURI == TOOLS_NS) { e.removeAttributeNode(at); continue }
        if (at.value.contains('${applicationId}')) at.value = at.value.replace('${applicationId}', appPackage)
    }
    childElements(e).each { fixNode(it) }
}
def merged = 0
libManifests.each { File lm ->
    def ldoc = dbf.newDocumentBuilder().parse(lm)
    def lpkg = ldoc.documentElement.getAttribute('package')
    def take = { org.w3c.dom.Element e, org.w3c.dom.Node into ->
        def name = e.getAttributeNS(ANDROID_NS, 'name')
        if (name && e.localName in ['activity', 'activity-alias', 'service', 'receiver', 'provider']) {
            if (name.startsWith('.')) name = lpkg + name
            else if (!name.contains('.')) name = lpkg + '.' + name
        }
        if (!declared.add(e.localName + ' ' + name)) return
        def copy = doc.importNode(e, true)
        if (name) copy.setAttributeNS(ANDROID_NS, 'android:name', name)
        fixNode(copy)
        into.appendChild(copy)
        merged++
    }
    childElements(ldoc.documentElement).each { e ->
        if (e.localName in ['uses-permission', 'uses-permission-sdk-23', 'uses-feature', 'permission']) take(e, root)
        if (e.localName == 'application') childElements(e).each { c ->
            if (c.localName in ['activity', 'activity-alias', 'service', 'receiver', 'provider', 'meta-data', 'uses-library']) take(c, appEl)
        }
    }
}
def tf = javax.xml.transform.TransformerFactory.newInstance().newTransformer()
tf.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, 'yes')
tf.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(mergedManifest))
log.info("manifest: ${merged} library elements merged into ${mergedManifest}")

// ---- aapt ----
genDir.deleteDir()
genDir.mkdirs()
def symbolsDir = new File(target, 'aapt')
symbolsDir.mkdirs()
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', mergedManifest.path, '-I', frameworkRes.path, '-J', genDir.path, '-F', apk.path,
           '--output-text-symbols', symbolsDir.path]
if (appRes.isDirectory()) cmd += ['-S', appRes.path]
resDirs.each { cmd += ['-S', it.path] }
if (appAssets.isDirectory()) cmd += ['-A', appAssets.path]
log.info("aapt: ${resDirs.size()} library res dirs, ${packages.size()} library packages")
if (log.debugEnabled) log.debug(cmd.join(' '))
def proc = cmd.execute()
def out = new StringBuilder(), err = new StringBuilder()
proc.waitForProcessOutput(out, err)
if (proc.exitValue() != 0) {
    new File(target, 'aapt-command.txt').text = cmd.join('\n')
    throw new IllegalStateException("aapt failed (${proc.exitValue()}):\n${err}\n${out}")
}
if (err.toString().trim()) log.warn("aapt: " + err.toString().readLines().take(20).join('\n'))

// Library R classes, as the Android Gradle plugin makes them: the symbols listed in each AAR's R.txt, with the
// final values of the app (target/aapt/R.txt). (aapt --extra-packages would instead copy *all* symbols into
// every package: 150 MB of R.java for 60 AARs, 30 s of javac.)
def appSymbols = [:]   // "type name" -> [javaType, value]
new File(symbolsDir, 'R.txt').eachLine { line ->
    def m = line =~ /^(int\[\]|int) (\w+) (\w+) (.*)$/
    if (m) appSymbols["${m[0][2]} ${m[0][3]}"] = [m[0][1], m[0][4]]
}
(props['android.extraPackages'] ?: '').split(/[,\s]+/).findAll { it && it != appPackage }.each { libSymbols[it] = [null] }
def missingSymbols = 0
libSymbols.each { pkg, files ->
    def byType = new TreeMap<String, TreeMap<String, List>>()
    files.each { f ->
        def entries = f == null ? appSymbols.keySet() : f.readLines().collect { l ->
            def m = l =~ /^(?:int\[\]|int) (\w+) (\w+) /
            m ? "${m[0][1]} ${m[0][2]}".toString() : null
        }.findAll { it }
        entries.each { key ->
            def v = appSymbols[key]
            if (v == null) { missingSymbols++; return }
            def (type, name) = key.split(' ')
            byType.computeIfAbsent(type) { new TreeMap() }[name] = v
        }
    }
    def src = new StringBuilder("package ${pkg};\n\npublic final class R {\n  private R() {}\n")
    byType.each { type, fields ->
        src << "  public static final class ${type} {\n    private ${type}() {}\n"
        fields.each { name, v -> src << "    public static final ${v[0]} ${name} = ${v[1]};\n" }
        src << "  }\n"
    }
    src << "}\n"
    def f = new File(genDir, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.setText(src.toString(), 'UTF-8')
}
if (missingSymbols) log.info("library R.txt symbols not in the app's resources (skipped): ${missingSymbols}")
project.addCompileSourceRoot(genDir.path)

// ---- Robolectric build-system API ----
def cfg = new Properties()
cfg['android_merged_manifest'] = mergedManifest.absolutePath
cfg['android_resource_apk'] = apk.absolutePath
cfg['android_custom_package'] = appPackage
if (appAssets.isDirectory()) cfg['android_merged_assets'] = appAssets.absolutePath
def cfgFile = new File(testResDir, 'com/android/tools/test_config.properties')
cfgFile.parentFile.mkdirs()
cfgFile.withWriter('UTF-8') { cfg.store(it, 'generated by scripts/android-prepare.groovy') }
if (!project.build.testResources.any { it.directory == testResDir.path }) {
    def r = new Resource()
    r.directory = testResDir.path
    project.addTestResource(r)
}

// ---- classpath for running the app outside Maven (scripts/run-app.sh) ----
new File(target, 'test-classpath.txt').text = project.testClasspathElements.join(File.pathSeparator)
