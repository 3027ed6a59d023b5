// Android resources and AARs under plain Maven (generate-sources):
//  1. every resolved AAR: its classes.jar (+ libs/*.jar) goes on the class path in place of the .aar,
//     its res/ is kept for linking;
//  2. aapt2 compiles the AARs' res and src/main/res, links them against the framework resources, and
//     writes R.java for the app package, every AAR package and build/r-packages.txt;
//  3. Robolectric is handed the linked resources and the manifest (test_config.properties).
import java.util.zip.*
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def aarClasses = new File(target, 'aar-classes')
def aarRes = new File(target, 'aar-res')
def flat = new File(target, 'aapt2')
[aarClasses, aarRes, flat].each { it.mkdirs() }

def run = { List<String> cmd ->
    def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    def text = p.inputStream.text
    if (p.waitFor() != 0) throw new IllegalStateException("${cmd[0..1].join(' ')} failed:\n${text}")
    text.readLines().findAll { it.contains('error') }.each { log.warn(it) }
}

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
def libraryPackages = [] as LinkedHashSet
def libraryFlats = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def aar = a.file
    def name = "${a.groupId}-${a.artifactId}-${a.version}"
    def jar = new File(aarClasses, "${name}.jar")
    def resDir = new File(aarRes, "${name}/res")
    def zipOut = new File(flat, "${name}.zip")
    new ZipFile(aar).withCloseable { zf ->
        def manifest = zf.getEntry('AndroidManifest.xml')
        if (manifest) {
            def m = zf.getInputStream(manifest).getText('UTF-8') =~ /package\s*=\s*"([^"]+)"/
            if (m.find()) libraryPackages << m.group(1)
        }
        if (!jar.exists() || jar.lastModified() < aar.lastModified()) {
            def seen = [] as Set
            new ZipOutputStream(new FileOutputStream(jar)).withCloseable { zos ->
                def inner = zf.entries().findAll { it.name == 'classes.jar' || (it.name.startsWith('libs/') && it.name.endsWith('.jar')) }
                inner.each { e ->
                    new ZipInputStream(zf.getInputStream(e)).withCloseable { zis ->
                        for (def ie = zis.nextEntry; ie != null; ie = zis.nextEntry) {
                            if (!seen.add(ie.name)) continue
                            zos.putNextEntry(new ZipEntry(ie.name))
                            if (!ie.directory) zos << zis
                            zos.closeEntry()
                        }
                    }
                }
            }
            resDir.parentFile.deleteDir()
            zf.entries().findAll { it.name.startsWith('res/') && !it.directory }.each { e ->
                def f = new File(resDir.parentFile, e.name)
                f.parentFile.mkdirs()
                f.bytes = zf.getInputStream(e).bytes
            }
            zipOut.delete()
        }
    }
    if (resDir.isDirectory()) {
        if (!zipOut.exists()) run(['aapt2', 'compile', '--dir', resDir.path, '-o', zipOut.path])
        libraryFlats << zipOut
    }
    a.file = jar
    a.artifactHandler = jarHandler
}

// the app's resources, and the link
def base = project.basedir
def appRes = new File(base, 'src/main/res')
def appZip = new File(flat, 'app.zip')
appZip.delete()
if (appRes.isDirectory()) run(['aapt2', 'compile', '--dir', appRes.path, '-o', appZip.path])

def rPackage = project.properties['android.rPackage']
def committedR = [] as Set   // packages whose R.java is one of the project's own files
def srcJava = new File(base, 'src/main/java')
srcJava.eachFileRecurse { f ->
    if (f.name == 'R.java') committedR << srcJava.toPath().relativize(f.parentFile.toPath()).toString().replace(File.separator, '.')
}
def extra = new LinkedHashSet(libraryPackages)
def rList = new File(base, 'build/r-packages.txt')
if (rList.exists()) rList.eachLine { l -> l = l.replaceAll(/#.*/, '').trim(); if (l) extra << l }
extra.removeAll(committedR)
extra.remove(rPackage)

// Debian's aapt2 can read neither android-all 15's resources nor, for the AARs' API 31+ names,
// Debian's framework-res.apk (API 29): link against android-all 14, resolved from the registry
def framework = project.properties['android.framework']
if (!framework) {
    def system = session.container.lookup(org.eclipse.aether.RepositorySystem)
    def request = new org.eclipse.aether.resolution.ArtifactRequest(
            new org.eclipse.aether.artifact.DefaultArtifact(project.properties['android.linkAgainst']),
            project.remoteProjectRepositories, null)
    framework = system.resolveArtifact(session.repositorySession, request).artifact.file.path
}
def genR = new File(target, 'generated-sources/r')
genR.deleteDir(); genR.mkdirs()
def apk = new File(target, 'resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def cmd = ['aapt2', 'link', '-o', apk.path, '-I', framework, '--manifest', manifest.path,
           '--auto-add-overlay', '--no-version-vectors', '--java', genR.path, '--custom-package', rPackage]
if (extra) cmd += ['--extra-packages', extra.join(':')]
if (System.getProperty('android.nonFinalIds') == 'true') cmd << '--non-final-ids'
cmd += libraryFlats*.path
if (appZip.exists()) cmd += ['-R', appZip.path]
def assets = new File(base, 'src/main/assets')
if (assets.isDirectory()) cmd += ['-A', assets.path]
run(cmd)
project.addCompileSourceRoot(genR.path)

// Robolectric reads com/android/tools/test_config.properties from the test class path
def cfgDir = new File(target, 'generated-test-resources')
def cfg = new File(cfgDir, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${manifest.absolutePath}\nandroid_resource_apk=${apk.absolutePath}\nandroid_custom_package=${rPackage}\n"
def testRes = new org.apache.maven.model.Resource()
testRes.directory = cfgDir.path
project.addTestResource(testRes)
log.info("Linked ${libraryFlats.size()} AAR resource sets + app; R for ${extra.size() + 1} packages")
