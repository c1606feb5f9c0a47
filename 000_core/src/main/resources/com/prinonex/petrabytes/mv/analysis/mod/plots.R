# Multivariate statistics of well logs (run by R_Plot_Manager):
#   Rscript plots.R <selection.csv> <output folder>
# selection.csv has the columns csv (a CSV file of MV_DataHandler: DEPTH, then one column per
# log), log (the column; "*" for every column) and label (the name shown; empty: the column).
args <- commandArgs(trailingOnly = TRUE)
sel <- read.csv(args[1], stringsAsFactors = FALSE, check.names = FALSE, colClasses = "character")
out <- args[2]

vals <- list()
depths <- list()
for (i in seq_len(nrow(sel))) {
  if (!file.exists(sel$csv[i])) next
  d <- read.csv(sel$csv[i], check.names = FALSE, na.strings = c("NA", ""))
  cols <- if (sel$log[i] == "*") names(d)[-1] else sel$log[i]
  for (col in cols) {
    if (!(col %in% names(d))) next
    v <- suppressWarnings(as.numeric(d[[col]]))
    z <- d[[1]]
    ok <- is.finite(v) & is.finite(z)
    if (!any(ok)) next
    label <- if (sel$label[i] == "" || sel$log[i] == "*") col else sel$label[i]
    vals[[label]] <- v[ok]
    depths[[label]] <- z[ok]
  }
}
if (length(vals) == 0) stop("None of the chosen logs has values.")

stats <- do.call(rbind, lapply(names(vals), function(n) {
  v <- vals[[n]]
  q <- quantile(v, c(0, 0.25, 0.5, 0.75, 1), names = FALSE)
  data.frame(Log = n, N = length(v), Min = q[1], Q1 = q[2], Median = q[3], Mean = mean(v),
             Q3 = q[4], Max = q[5], SD = if (length(v) > 1) sd(v) else NA, check.names = FALSE)
}))
num <- sapply(stats, is.numeric)
stats[num] <- lapply(stats[num], function(x) signif(x, 6))
write.csv(stats, file.path(out, "statistics.csv"), row.names = FALSE)

k <- length(vals)
nc <- ceiling(sqrt(k))
nr <- ceiling(k / nc)
png(file.path(out, "histograms.png"), width = 320 * nc, height = 280 * nr, type = "cairo")
par(mfrow = c(nr, nc), mar = c(4, 4, 3, 1))
for (n in names(vals)) hist(vals[[n]], main = n, xlab = n, col = "steelblue", border = "white")
invisible(dev.off())

png(file.path(out, "boxplot.png"), width = max(600, 140 * k), height = 560, type = "cairo")
par(mar = c(14, 5, 3, 1))
boxplot(vals, las = 2, col = "lightsteelblue", main = "Distribution of the logs", cex.axis = 0.8)
invisible(dev.off())

if (k >= 2) {
  lo <- max(sapply(depths, min))
  hi <- min(sapply(depths, max))
  if (lo < hi) {
    grid <- seq(lo, hi, length.out = 500)
    m <- sapply(names(vals), function(n) approx(depths[[n]], vals[[n]], grid, ties = mean)$y)
    colnames(m) <- names(vals)
    write.csv(round(cor(m, use = "pairwise.complete.obs"), 4), file.path(out, "correlation.csv"))
    size <- max(600, 220 * k)
    png(file.path(out, "crossplots.png"), width = size, height = size, type = "cairo")
    pairs(m, pch = 20, cex = 0.5, col = rgb(0, 0, 0.6, 0.5), main = "Cross plots (common depths)",
          upper.panel = function(x, y, ...) {
            usr <- par("usr"); on.exit(par(usr = usr))
            par(usr = c(0, 1, 0, 1))
            r <- suppressWarnings(cor(x, y, use = "complete.obs"))
            text(0.5, 0.5, sprintf("r = %.2f", r), cex = 1.5)
          })
    invisible(dev.off())
  }
}
