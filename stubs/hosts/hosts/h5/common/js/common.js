// Shared script of the light apps (the type-0 package): the page's query parameters as text.
function query() {
    return decodeURIComponent(location.search.replace(/^\?/, "").replace(/&/g, " "));
}
