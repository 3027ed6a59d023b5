// Builds target/staged-src: a tree of symbolic links to every .kt/.java under src/main/java (and stubs/)
// that no pattern of build/excluded-sources.txt matches, and makes it the compile source root,
// so kotlinc and javac see exactly the same files. stubs/server (the stand-in for the app's servers)
// is no part of the app: it is a test source root, its data files test resources.
import java.nio.file.*
import java.util.regex.Pattern

def base = project.basedir.toPath()
def target = Paths.get(project.build.directory)
def staged = target.resolve('staged-src')
def roots = [base.resolve('src/main/java'), base.resolve('stubs')].findAll { Files.isDirectory(it) }
def server = base.resolve('stubs/server')

def toRegex = { String glob ->
    def sb = new StringBuilder()
    for (int i = 0; i < glob.length(); i++) {
        char c = glob.charAt(i)
        if (c == '*' as char) {
            if (i + 1 < glob.length() && glob.charAt(i + 1) == '*' as char) { sb.append('.*'); i++ }
            else sb.append('[^/]*')
        } else if (c == '?' as char) sb.append('[^/]')
        else sb.append(Pattern.quote(String.valueOf(c)))
    }
    sb.toString()
}
def patterns = []
def list = base.resolve('build/excluded-sources.txt')
if (Files.exists(list)) {
    list.toFile().eachLine('UTF-8') { raw ->
        def line = raw.replaceAll(/#.*/, '').trim()
        if (!line) return
        patterns << Pattern.compile(line.endsWith('/') ? toRegex(line) + '.*' : toRegex(line))
    }
}

def wanted = [:] as LinkedHashMap<String, Path>
int excluded = 0
roots.each { root ->
    Files.walk(root).withCloseable { s ->
        s.filter { Files.isRegularFile(it) && !it.startsWith(server) && (it.toString().endsWith('.kt') || it.toString().endsWith('.java')) }.forEach { f ->
            def rel = root.relativize(f).toString().replace('\\', '/')
            if (root.fileName.toString() == 'java' && patterns.any { it.matcher(rel).matches() }) { excluded++; return }
            wanted[rel] = f.toAbsolutePath()
        }
    }
}

boolean removed = false
if (Files.isDirectory(staged)) {
    def stale = []
    Files.walk(staged).withCloseable { s ->
        s.filter { Files.isSymbolicLink(it) }.forEach { l ->
            def rel = staged.relativize(l).toString().replace('\\', '/')
            if (wanted[rel] != Files.readSymbolicLink(l)) stale << l
        }
    }
    stale.each { Files.delete(it) }
    removed = !stale.isEmpty()
}
wanted.each { rel, f ->
    def l = staged.resolve(rel)
    if (!Files.isSymbolicLink(l)) {
        Files.createDirectories(l.parent)
        Files.createSymbolicLink(l, f)
    }
}
// classes of files that left the build must not stay behind for others to compile against
if (removed) {
    def classes = target.resolve('classes').toFile()
    if (classes.exists()) classes.deleteDir()
    def marker = target.resolve('kotlin-ic').toFile()
    if (marker.exists()) marker.deleteDir()
}
project.compileSourceRoots.removeAll { it == base.resolve('src/main/java').toString() }
project.addCompileSourceRoot(staged.toString())
if (Files.isDirectory(server)) {
    project.addTestCompileSourceRoot(server.toString())
    def data = new org.apache.maven.model.Resource()
    data.directory = server.toString()
    data.excludes = ['**/*.java', '**/*.kt']
    project.addTestResource(data)
}
log.info("Staged ${wanted.size()} sources in ${staged} (${excluded} excluded by build/excluded-sources.txt)")
