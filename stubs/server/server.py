#!/usr/bin/env python3
"""Stand-in for the app's web service (JSON API, images and map page), for local runs and tests.

A replacement of the server behind framework Constant.SERVER_HOST, answering from data/*.json:
  /MapPMHServer/ws/api/<method>     JSON methods (GET query or POST form parameters)
  /MapPMHServer/pmh/images/<file>   images from images/
  /MapServer/app/mapv2/index.html   a plain map page from map/
  /_received                        what was posted to send_contact and push_notification
Usage: python3 server.py [port]   (default 8080, 0 = a free port); prints "PORT <n>" first.
"""
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
API = '/MapPMHServer/ws/api/'
IMAGES = '/MapPMHServer/pmh/images/'
MAP_PAGE = '/MapServer/app/mapv2/index.html'
PAGE_SIZE = 10
CONTACT_TYPES = ('0', '1', '2', '3')  # ContactType Request, Email, Feedback, Bug


def load(name):
    with open(os.path.join(HERE, 'data', name + '.json'), encoding='utf-8') as f:
        return json.load(f)


CATEGORIES = {c['id']: c for c in load('categories')}
PLACES = load('places')
PROJECTS = load('projects')
EVENTS = load('events')
SLIDES = load('slides')
PLACES_BY_ID = {p['id']: p for p in PLACES + PROJECTS}
RECEIVED = {'send_contact': [], 'push_notification': []}
LOCK = threading.Lock()


def category(cat_id):
    return {k: v for k, v in CATEGORIES[cat_id].items() if not k.startswith('_')}


def media(items):
    return [{'id': i, 'url': url, 'media_type_enum': t} for i, url, t in items]


def place(p):
    """A place or project record as the app reads it, built from its compact form in the data."""
    rec = {'color': '#1e88e5', 'stroke_weight': 3, 'place_type_enum': 1, 'place_status_enum': 1,
           'user_position': '0', 'distance': '', 'slogan_en': '', 'slogan_vn': '',
           'content_en': '', 'content_vn': ''}
    rec.update({k: v for k, v in p.items() if k not in ('cats', 'coords', 'medias', 'news')})
    rec['categories'] = [category(c) for c in p['cats']]
    rec['coordinates'] = [{'id': p['id'] * 100 + i, 'latitude': lat, 'longitude': lng, 'wheel': i}
                          for i, (lat, lng) in enumerate(p['coords'])]
    rec['place_medias'] = media(p.get('medias', []))
    rec['news'] = [dict(n, news_medias=media(n['news_medias'])) for n in p.get('news', [])]
    return rec


def event(e):
    rec = {k: v for k, v in e.items() if k != 'medias'}
    rec['place'] = place(PLACES_BY_ID[e['place']])
    rec['event_medias'] = media(e['medias'])
    return rec


def listing(records, params, paged=True):
    """{"total", "count", "arrays": {"1": .., "m": ..}}; a page by offset and limit (0 or missing = 10)."""
    total = len(records)
    if paged:
        offset = int(params.get('offset') or 0)
        limit = int(params.get('limit') or 0) or PAGE_SIZE
        records = records[offset:offset + limit]
    return {'total': total, 'count': len(records),
            'arrays': {str(i + 1): r for i, r in enumerate(records)}}


def matches(p, text):
    text = text.casefold()
    return any(text in p.get(k, '').casefold() for k in ('name_en', 'name_vn', 'address_en', 'address_vn'))


def not_found(what, key):
    return {'error': 'not_found', 'message': '%s %s not found' % (what, key)}


def find(records, key):
    return next((r for r in records if str(r['id']) == str(key)), None)


def api(method, params):
    if method == 'get_list_category':
        cats = sorted((c for c in CATEGORIES.values() if not c.get('_hidden')), key=lambda c: c['order'])
        return listing([category(c['id']) for c in cats], params, False)
    if method == 'get_image_slides':
        return listing(SLIDES, params, False)
    if method == 'search_project':
        return listing([place(p) for p in PROJECTS], params)
    if method == 'get_project_detail':
        p = find(PROJECTS, params.get('id'))
        return place(p) if p else not_found('project', params.get('id'))
    if method == 'search_event':
        return listing([event(e) for e in sorted(EVENTS, key=lambda e: e['order'])], params)
    if method == 'get_event_detail':
        e = find(EVENTS, params.get('id'))
        return event(e) if e else not_found('event', params.get('id'))
    if method == 'search_place':
        if not any(k in params for k in ('text_search', 'offset', 'limit')):
            return listing([place(p) for p in PLACES], params, False)
        text = params.get('text_search', '')
        return listing([place(p) for p in PLACES if matches(p, text)], params)
    if method == 'search_place_with_category':
        cat = str(params.get('cat_id'))
        return listing([place(p) for p in PLACES if cat in map(str, p['cats'])], params)
    if method == 'send_contact':
        with LOCK:
            RECEIVED['send_contact'].append(params)
        for code, ok in (('0', params.get('type') in CONTACT_TYPES), ('1', params.get('telephone')),
                         ('3', params.get('content'))):
            if not ok:
                # No "error" key: the app reads status and message codes on its success path.
                return {'status': 'ERROR', 'message': code}
        return {'status': 'OK'}
    if method == 'push_notification':
        with LOCK:
            RECEIVED['push_notification'].append(params)
        return {'status': 'OK'}
    return None


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body, kind):
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def reply_json(self, code, obj):
        self.reply(code, json.dumps(obj).encode(), 'application/json; charset=utf-8')

    def reply_file(self, path, kind):
        if not os.path.isfile(path):
            return self.reply_json(404, {'error': 'not_found', 'message': self.path})
        with open(path, 'rb') as f:
            self.reply(200, f.read(), kind)

    def handle_any(self, body=''):
        url = urlsplit(self.path)
        params = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        params.update({k: v[-1] for k, v in parse_qs(body, keep_blank_values=True).items()})
        if url.path.startswith(API):
            result = api(url.path[len(API):], params)
            if result is None:
                return self.reply_json(404, {'error': 'unknown_method', 'message': url.path})
            return self.reply_json(200, result)
        if url.path.startswith(IMAGES):
            name = os.path.basename(url.path[len(IMAGES):])
            return self.reply_file(os.path.join(HERE, 'images', name), 'image/png')
        if url.path == MAP_PAGE:
            return self.reply_file(os.path.join(HERE, 'map', 'index.html'), 'text/html; charset=utf-8')
        if url.path == '/_received':
            with LOCK:
                return self.reply_json(200, RECEIVED)
        self.reply_json(404, {'error': 'not_found', 'message': url.path})

    def do_GET(self):
        self.handle_any()

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        self.handle_any(self.rfile.read(length).decode('utf-8'))


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    ThreadingHTTPServer.allow_reuse_address = True
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('PORT %d' % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
