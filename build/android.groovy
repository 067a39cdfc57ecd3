// Build step that Gradle's Android plugin would do: unpacks the AARs onto the class path and makes
// R and target/resources.ap_ with Debian's aapt (see ../shared/BUILD-NOTES.md and README.md).
import groovy.io.FileType
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def base = project.basedir
def aars = new File(target, 'aars')
def rDir = new File(target, 'generated-sources/r')
def classes = new File(project.build.outputDirectory)
def testClasses = new File(project.build.testOutputDirectory)

def unzip(File zip, File into, boolean overwrite = true) {
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def out = new File(into, e.name)
            if (e.isDirectory() || (!overwrite && out.exists())) return
            out.parentFile.mkdirs()
            z.getInputStream(e).withCloseable { Files.copy(it, out.toPath(), StandardCopyOption.REPLACE_EXISTING) }
        }
    }
}

def copyTree(File from, File into) {
    from.eachFileRecurse(FileType.FILES) { f ->
        def out = new File(into, from.toPath().relativize(f.toPath()).toString())
        out.parentFile.mkdirs()
        Files.copy(f.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING)
    }
}

def jetify(File aar, File out) {
    def jet = 'com.android.tools.build.jetifier.'
    def config = Class.forName(jet + 'core.config.ConfigParser').INSTANCE.loadDefaultConfig()
    def processorClass = Class.forName(jet + 'processor.Processor')
    def companion = processorClass.getField('Companion').get(null)
    def processor = companion.createProcessor3(config, false, false, true, false, false, null)
    def mapping = Class.forName(jet + 'processor.FileMapping').newInstance(aar, out)
    processor.transform2([mapping] as Set, true, false)
}

def resDirs = []
def packages = []
project.artifacts.findAll { it.type == 'aar' }.sort { it.id }.each { a ->
    def dir = new File(aars, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists()) {
        def file = a.file
        if (a.artifactId == 'ucrop') {
            file = new File(aars, 'ucrop-jetified.aar')
            aars.mkdirs()
            jetify(a.file, file)
        }
        unzip(file, dir)
        def res = new File(dir, 'res')
        if (res.exists()) {
            res.eachFileRecurse(FileType.FILES) { f ->
                if (!f.name.endsWith('.xml')) return
                def text = f.getText('UTF-8')
                def fixed = text
                if (f.parentFile.name.startsWith('values')) {
                    fixed = fixed.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    // android:lStar (API 31) is unknown to the API 29 framework; an app attr
                    // named android_lStar keeps the styleable's field name.
                    fixed = fixed.replace('<attr name="android:lStar"/>', '<attr format="float" name="android_lStar"/>')
                            .replaceAll(/<attr format="[^"]*" name="android:/, '<attr name="android:')
                            .replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
                } else {
                    fixed = fixed.replaceAll(/"@id\//, '"@+id/')
                }
                if (fixed != text) f.setText(fixed, 'UTF-8')
            }
        }
    }
    def into = a.scope == 'test' ? testClasses : classes
    into.mkdirs()
    def jars = [new File(dir, 'classes.jar')]
    def libs = new File(dir, 'libs')
    if (libs.exists()) jars += libs.listFiles().findAll { it.name.endsWith('.jar') }
    jars.findAll { it.exists() }.each { unzip(it, into, false) }
    new File(into, 'module-info.class').delete()
    if (a.scope != 'test') {
        def res = new File(dir, 'res')
        if (res.exists()) resDirs << res
        def rTxt = new File(dir, 'R.txt')
        if (rTxt.exists() && rTxt.length() > 0) {
            packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
        }
    }
}

// The app's own resources, staged: aapt v1 has no navigation type, so graphs go under xml/.
def staged = new File(target, 'res')
staged.deleteDir()
[new File(base, 'src/main/res'), new File(base, 'stubs/res')].each { src ->
    if (src.exists()) copyTree(src, staged)
}
def navigation = []
new File(staged, 'navigation').with { nav ->
    if (nav.exists()) {
        nav.eachFile { navigation << it.name.replace('.xml', '') }
        copyTree(nav, new File(staged, 'xml'))
        nav.deleteDir()
    }
}
staged.eachFileRecurse(FileType.FILES) { f ->
    if (!f.name.endsWith('.xml') || f.parentFile.name.startsWith('values')) return
    def text = f.getText('UTF-8')
    def fixed = text.replace('@navigation/', '@xml/').replaceAll(/"@id\//, '"@+id/')
    if (fixed != text) f.setText(fixed, 'UTF-8')
}

rDir.deleteDir()
rDir.mkdirs()
// The API 29 framework that aapt links against has no camera or microphone service types.
def manifest = new File(target, 'AndroidManifest.xml')
manifest.text = new File(base, 'src/main/AndroidManifest.xml').text.replace('|camera|microphone', '')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
           '-M', manifest.path,
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-J', rDir.path, '-F', new File(target, 'resources.ap_').path, '-S', staged.path]
resDirs.each { cmd += ['-S', it.path] }
def assets = new File(base, 'src/main/assets')
if (assets.exists()) cmd += ['-A', assets.path]
cmd += ['--extra-packages', (packages + ['com.gowtham.library']).unique().join(':')]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)

// R.navigation, with the ids that the graphs have under R.xml.
def appR = new File(rDir, project.properties['app.package'].replace('.', '/') + '/R.java')
def r = appR.getText('UTF-8')
def xml = (r =~ /(?s)public static final class xml \{(.*?)\n    \}/)
if (navigation && xml.find()) {
    def fields = xml.group(1).readLines().findAll { line -> navigation.any { line.contains(" ${it}=") } }
    r = r.replaceFirst(/public static final class xml \{/,
            'public static final class navigation {\n' + fields.join('\n') + '\n    }\n    public static final class xml {')
    appR.setText(r, 'UTF-8')
}

project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(new File(base, 'stubs/main').path)
project.addTestCompileSourceRoot(new File(base, 'stubs/test').path)
