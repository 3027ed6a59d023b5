// Builds target/kae-shim.jar: the kotlin-android-extensions compiler plugin with its registrar
// replaced by build/kae-shim/KaeRegistrar.java (synthetic views only, no "removed" error).
import java.util.zip.*
import javax.tools.ToolProvider

def version = project.properties['kotlin.version']
def repo = session.localRepository.basedir
def kae = new File(repo, "org/jetbrains/kotlin/kotlin-android-extensions/${version}/kotlin-android-extensions-${version}.jar")
def embeddable = new File(repo, "org/jetbrains/kotlin/kotlin-compiler-embeddable/${version}/kotlin-compiler-embeddable-${version}.jar")
def src = new File(project.basedir, 'build/kae-shim/KaeRegistrar.java')
def out = new File(project.build.directory, 'kae-shim.jar')
if (out.exists() && out.lastModified() > src.lastModified() && out.lastModified() > kae.lastModified()) return

def work = new File(project.build.directory, 'kae-shim-classes')
work.deleteDir(); work.mkdirs()
def javac = ToolProvider.systemJavaCompiler
int rc = javac.run(null, null, null, '-nowarn', '-XDsuppressNotes', '-d', work.path, '-cp', "${kae.path}${File.pathSeparator}${embeddable.path}", src.path)
if (rc != 0) throw new IllegalStateException('KaeRegistrar did not compile')

out.parentFile.mkdirs()
def registrarService = 'META-INF/services/org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar'
new ZipOutputStream(new FileOutputStream(out)).withCloseable { zos ->
    new ZipFile(kae).withCloseable { zf ->
        zf.entries().each { e ->
            if (e.name == registrarService) return
            zos.putNextEntry(new ZipEntry(e.name))
            if (!e.directory) zos << zf.getInputStream(e)
            zos.closeEntry()
        }
    }
    zos.putNextEntry(new ZipEntry(registrarService))
    zos << 'shim.KaeRegistrar\n'
    zos.closeEntry()
    work.eachFileRecurse { f ->
        if (f.isFile()) {
            zos.putNextEntry(new ZipEntry(work.toPath().relativize(f.toPath()).toString().replace('\\', '/')))
            zos << f.bytes
            zos.closeEntry()
        }
    }
}
log.info("Built ${out}")
